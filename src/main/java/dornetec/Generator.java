/*
 * Builds a JVM class file for a public class packageOfClassToGenerate/ClassToGenerate by emitting
 * bytecode through CLEmitter, not by compiling source. generateClass declares the class and adds a
 * constructor that only chains to Object's constructor. It then adds a static
 * binomialCoefficient(int, int), built instruction by instruction from Pascal's rule, and finally
 * writes the class under outputDir.
 */
package dornetec;

import static jminusminus.CLConstants.*;

import java.util.ArrayList;

import jminusminus.CLEmitter;

/**
 * Class containing the generating part of the application
 */
public class Generator extends GlobalGenerator {

    public Generator(String outputDir) {
        super(outputDir);
    }

    @Override
    public void generateClass() {
        CLEmitter emitter = new CLEmitter(true);
        emitter.destinationDir(outputDir);

        ArrayList<String> classModifiers = new ArrayList<String>();
        classModifiers.add("public");

        String superClass = "java/lang/Object";

        emitter.addClass(classModifiers, "packageOfClassToGenerate/ClassToGenerate", superClass, null, true);        //Creating a class

        // Clearing the list lets it carry only the next member's modifiers.
        classModifiers.clear();

        classModifiers.add("public");

        // A constructor must invoke the superclass constructor on this before returning, or the
        // JVM verifier rejects the class.
        emitter.addMethod(classModifiers, "<init>", "()V", null, true);
        emitter.addNoArgInstruction(ALOAD_0);
        emitter.addMemberAccessInstruction(INVOKESPECIAL, "java/lang/Object", "<init>", "()V");
        emitter.addNoArgInstruction(RETURN);

        classModifiers.clear();

        classModifiers.add("public");
        classModifiers.add("static");

        // Being static, the method has no this, so the first int argument (n) is local 0 and the
        // second (k) is local 1.
        emitter.addMethod(classModifiers, "binomialCoefficient", "(II)I", null, true);

        /**
         * Generating code for
         *  if (k == 0)
         *      return 1;
         *  else if (k == n)
         *      return 1;
         */
        emitter.addNoArgInstruction(ILOAD_1);
        // Jumps past the return when k is nonzero, so only k equal to 0 returns 1 here.
        emitter.addBranchInstruction(IFNE, "falseLabel1");
        emitter.addNoArgInstruction(ICONST_1);
        emitter.addNoArgInstruction(IRETURN);
        emitter.addLabel("falseLabel1");

        emitter.addNoArgInstruction(ILOAD_1);
        emitter.addNoArgInstruction(ILOAD_0);
        // IF_ICMPNE compares k against n, so for example binomialCoefficient(2, 2) returns 1 here.
        emitter.addBranchInstruction(IF_ICMPNE, "falseLabel2");
        emitter.addNoArgInstruction(ICONST_1);
        emitter.addNoArgInstruction(IRETURN);
        emitter.addLabel("falseLabel2");

        //n now in index 0, k in index 1

        /**
         * Generating code for elseStatement
         */
        emitter.addNoArgInstruction(ILOAD_0);
        // Pushes binomialCoefficient(n - 1, k), whose result stays on the operand stack while the
        // second call's arguments are pushed above it.
        emitter.addNoArgInstruction(ICONST_1);
        emitter.addNoArgInstruction(ISUB);
        emitter.addNoArgInstruction(ILOAD_1);
        emitter.addMemberAccessInstruction(INVOKESTATIC, "packageOfClassToGenerate/ClassToGenerate", "binomialCoefficient", "(II)I");

        emitter.addNoArgInstruction(ILOAD_0);
        emitter.addNoArgInstruction(ICONST_1);
        emitter.addNoArgInstruction(ISUB);
        emitter.addNoArgInstruction(ILOAD_1);
        emitter.addNoArgInstruction(ICONST_1);
        emitter.addNoArgInstruction(ISUB);
        emitter.addMemberAccessInstruction(INVOKESTATIC, "packageOfClassToGenerate/ClassToGenerate", "binomialCoefficient", "(II)I");

        // Adds the two recursive results, so (3, 1) gives (2, 1) + (2, 0) = 2 + 1 = 3.
        emitter.addNoArgInstruction(IADD);
        emitter.addNoArgInstruction(IRETURN);

        emitter.write();
    }
}
