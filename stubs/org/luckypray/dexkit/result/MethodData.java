/*
 * Stand-in for DexKit's method result, read from the method's dex code: its access flags, the
 * strings it uses, and its declaring class when the APK defines it. A method called in another
 * class is looked up there, so that its own code can be read too.
 */
package org.luckypray.dexkit.result;

import java.util.ArrayList;
import java.util.List;

import org.jf.dexlib2.ReferenceType;
import org.jf.dexlib2.iface.ClassDef;
import org.jf.dexlib2.iface.Method;
import org.jf.dexlib2.iface.MethodImplementation;
import org.jf.dexlib2.iface.instruction.Instruction;
import org.jf.dexlib2.iface.instruction.ReferenceInstruction;
import org.jf.dexlib2.iface.reference.FieldReference;
import org.jf.dexlib2.iface.reference.MethodReference;
import org.jf.dexlib2.iface.reference.StringReference;
import org.jf.dexlib2.util.ReferenceUtil;
import org.luckypray.dexkit.DexKitBridge;
import org.luckypray.dexkit.wrap.DexMethod;

public final class MethodData {
    private final DexKitBridge bridge;
    private final DexMethod signature;
    private final Method definition;
    private final int modifiers;
    /** The method's descriptor, such as Lcom/a/B;->c(I)V. */
    private final String descriptor;
    private final LazyValue<List<String>> usingStrings;
    private final LazyValue<ClassData> declaredClass;

    public MethodData(DexKitBridge bridge, MethodReference reference) {
        this.bridge = bridge;
        this.signature = new DexMethod(reference);
        this.definition = reference instanceof Method ? (Method) reference : find(bridge, signature);
        this.modifiers = definition == null ? 0 : definition.getAccessFlags();
        this.descriptor = ReferenceUtil.getMethodDescriptor(reference);
        this.usingStrings = new LazyValue<>(() -> {
            ArrayList<String> strings = new ArrayList<>();
            for (Object reference1 : references(ReferenceType.STRING)) {
                strings.add(((StringReference) reference1).getString());
            }
            return strings;
        });
        this.declaredClass = new LazyValue<>(() -> bridge.getClassData(signature.getClassName()));
    }

    private static Method find(DexKitBridge bridge, DexMethod signature) {
        ClassDef owner = bridge.definition(signature.getClassName());
        if (owner != null) {
            for (Method method : owner.getMethods()) {
                if (new DexMethod(method).equalsSignature(signature)) {
                    return method;
                }
            }
        }
        return null;
    }

    public int getModifiers() {
        return modifiers;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public List<String> getUsingStrings() {
        return usingStrings.get();
    }

    public ClassData getDeclaredClass() {
        return declaredClass.get();
    }

    public DexMethod toDexMethod() {
        return signature;
    }

    /** The methods that this method invokes, in code order. */
    public MethodDataList getInvokes() {
        MethodDataList calls = new MethodDataList();
        for (Object reference : references(ReferenceType.METHOD)) {
            calls.add(new MethodData(bridge, (MethodReference) reference));
        }
        return calls;
    }

    /** The fields that this method reads (iget, sget) or writes (iput, sput), in code order. */
    public ArrayList<UsingFieldData> getUsingFields() {
        ArrayList<UsingFieldData> uses = new ArrayList<>();
        for (Instruction instruction : instructions()) {
            if (instruction.getOpcode().referenceType == ReferenceType.FIELD) {
                FieldReference field = (FieldReference) ((ReferenceInstruction) instruction).getReference();
                boolean read = instruction.getOpcode().name.contains("get");
                uses.add(new UsingFieldData(new FieldData(bridge, field), read ? FieldUsingType.Read : FieldUsingType.Write));
            }
        }
        return uses;
    }

    private List<Object> references(int type) {
        ArrayList<Object> found = new ArrayList<>();
        for (Instruction instruction : instructions()) {
            if (instruction.getOpcode().referenceType == type) {
                found.add(((ReferenceInstruction) instruction).getReference());
            }
        }
        return found;
    }

    private Iterable<? extends Instruction> instructions() {
        MethodImplementation code = definition == null ? null : definition.getImplementation();
        return code == null ? new ArrayList<Instruction>() : code.getInstructions();
    }
}
