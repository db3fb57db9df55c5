/*
 * Bundles a class and four reflected fields so they can be compared as a value: equals and
 * hashCode cover all five, and toString lists them. All five must be non-null, since equals and
 * hashCode call methods on each.
 */
package net.renvezo.darkapps.core;

import java.lang.reflect.Field;

/**
 * Reflected fields of a gradient-drawing type: fill, start, end and shader-dirty flag.
 */
public final class GradientFields {
    public Class type;
    public Field fillField;
    public Field startField;
    public Field endField;
    public Field shaderDirtyField;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof GradientFields) {
            GradientFields fields = (GradientFields) other;
            // Field equality compares the declaring class, name and type, so two separate lookups
            // of the same field still match.
            return this.type.equals(fields.type) && this.fillField.equals(fields.fillField) && this.startField.equals(fields.startField) && this.endField.equals(fields.endField) && this.shaderDirtyField.equals(fields.shaderDirtyField);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Combines the five hashes in declaration order with multiplier 31, using the same fields
        // as equals.
        return (((this.type.hashCode() * 31 + this.fillField.hashCode()) * 31 + this.startField.hashCode()) * 31 + this.endField.hashCode()) * 31 + this.shaderDirtyField.hashCode();
    }

    @Override
    public final String toString() {
        Class type = this.type;
        Field fill = this.fillField;
        Field start = this.startField;
        Field end = this.endField;
        Field shaderDirty = this.shaderDirtyField;
        StringBuilder builder = new StringBuilder();
        builder.append("AccountCardContract(type=");
        builder.append(type);
        builder.append(", fill=");
        builder.append(fill);
        builder.append(", start=");
        builder.append(start);
        builder.append(", end=");
        builder.append(end);
        builder.append(", shaderDirty=");
        builder.append(shaderDirty);
        builder.append(")");
        return builder.toString();
    }

}
