// Stand-in for the j-- compiler's class-file writer, which no registry serves: hands the work on to ASM.
package jminusminus;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public class CLEmitter implements CLConstants {

    // Class version 49 needs no stack map frames.
    private final ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
    private final HashMap<String, Label> labels = new HashMap<>();
    private String destDir;
    private String className;
    private MethodVisitor method;

    // Always writes the class file.
    public CLEmitter(boolean toFile) {
    }

    public void destinationDir(String destDir) {
        this.destDir = destDir;
    }

    public void addClass(ArrayList<String> accessFlags, String thisClass, String superClass,
            ArrayList<String> superInterfaces, boolean isSynthetic) {
        className = thisClass;
        writer.visit(Opcodes.V1_5, flags(accessFlags, isSynthetic), thisClass, null, superClass,
                superInterfaces == null ? null : superInterfaces.toArray(new String[0]));
    }

    public void addMethod(ArrayList<String> accessFlags, String name, String descriptor,
            ArrayList<String> exceptions, boolean isSynthetic) {
        endMethod();
        method = writer.visitMethod(flags(accessFlags, isSynthetic), name, descriptor, null,
                exceptions == null ? null : exceptions.toArray(new String[0]));
        labels.clear();
    }

    public void addNoArgInstruction(int opcode) {
        if (opcode >= ILOAD_0 && opcode <= ALOAD_0 + 3) {
            // ASM takes ILOAD_0 ... ALOAD_3 as a load and an index.
            method.visitVarInsn(Opcodes.ILOAD + (opcode - ILOAD_0) / 4, (opcode - ILOAD_0) % 4);
        } else {
            method.visitInsn(opcode);
        }
    }

    public void addMemberAccessInstruction(int opcode, String target, String name, String type) {
        method.visitMethodInsn(opcode, target, name, type, false);
    }

    public void addBranchInstruction(int opcode, String label) {
        method.visitJumpInsn(opcode, labels.computeIfAbsent(label, k -> new Label()));
    }

    public void addLabel(String label) {
        method.visitLabel(labels.computeIfAbsent(label, k -> new Label()));
    }

    public void write() {
        endMethod();
        try {
            Files.createDirectories(Path.of(destDir, className).getParent());
            Files.write(Path.of(destDir, className + ".class"), writer.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void endMethod() {
        if (method != null) {
            method.visitMaxs(0, 0);
        }
    }

    /**
     * Only "public" and "static" are mapped here, and any other flag throws, unlike the j--
     * CLEmitter, which also accepts the other Java access modifiers such as "private" or "final".
     */
    private static int flags(ArrayList<String> accessFlags, boolean isSynthetic) {
        int flags = isSynthetic ? Opcodes.ACC_SYNTHETIC : 0;
        for (String flag : accessFlags) {
            flags |= switch (flag) {
                case "public" -> Opcodes.ACC_PUBLIC;
                case "static" -> Opcodes.ACC_STATIC;
                default -> throw new IllegalArgumentException(flag);
            };
        }
        return flags;
    }
}
