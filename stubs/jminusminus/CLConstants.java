// Stand-in for the j-- compiler's CLConstants, which no registry serves: the opcodes Generator names.
package jminusminus;

public interface CLConstants {
    int ICONST_1 = 4;
    int ILOAD_0 = 26;
    int ILOAD_1 = 27;
    int ALOAD_0 = 42;
    int IADD = 96;
    int ISUB = 100;
    int IFNE = 154;
    int IF_ICMPNE = 160;
    int IRETURN = 172;
    int RETURN = 177;
    int INVOKESPECIAL = 183;
    int INVOKESTATIC = 184;
}
