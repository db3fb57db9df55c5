/*
 * Finds the fields of the host's card drawable class by name: its fill, gradient start and end
 * colours, and the flag that makes it rebuild its shader.
 */
package net.renvezo.darkapps.core;

public abstract class CardFieldResolver {
    public static GradientFields resolve(Class type, String fill, String start, String end, String shaderDirty) throws NoSuchFieldException {
        GradientFields fields = new GradientFields();
        fields.type = type;
        fields.fillField = FieldAccess.findField(type, fill);
        fields.startField = FieldAccess.findField(type, start);
        fields.endField = FieldAccess.findField(type, end);
        fields.shaderDirtyField = FieldAccess.findField(type, shaderDirty);
        return fields;
    }
}
