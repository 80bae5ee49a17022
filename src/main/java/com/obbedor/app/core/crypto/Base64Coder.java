package com.obbedor.app.core.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64Coder {

    private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    private static int decodeChar (char ch) {

        if (ch >= 'A' && ch <= 'Z') return ch - 'A';
        else
        if (ch >= 'a' && ch <= 'z') return ch - 'a' + 26;
        else
        if (ch >= '0' && ch <= '9') return ch - '0' + 26 + 26;
        else
        switch (ch) {
            case '+' : return 62;
            case '/' : return 63;
            case '=' : return 0;
            default : throw new RuntimeException("unexpected code: " + ch);
        }
    }

    /**
    * Encodes a byte array into Base64 format.
    * No blanks or line breaks are inserted.
    * @param in  an array containing the data bytes to be encoded.
    * @return A string with the Base64 encoded data.
    */
    public static String encode (byte[] in) {

        int iLen = in.length;
        int oDataLen = iLen * 3 / 2;

        StringBuffer s = new StringBuffer(oDataLen);
        int ip = 0;

        int iLen2 = iLen-3;

        while (ip <= iLen2) {

            int i = ((in[ip++] & 0xff)<<16) | ((in[ip++] & 0xff)<<8) | (in[ip++] & 0xff);

            s.append(alphabet[(i>>18)&0x3f]);
            s.append(alphabet[(i>>12)&0x3f]);
            s.append(alphabet[(i>>6)&0x3f]);
            s.append(alphabet[i&0x3f]);
        }

        if (ip == iLen2+1) {
            int i = ((in[ip++] & 0xff)<<16) | ((in[ip]   & 0xff)<< 8);
            s.append(alphabet[(i>>18)&0x3f]);
            s.append(alphabet[(i>>12)&0x3f]);
            s.append(alphabet[(i>> 6)&0x3f]);
            s.append("=");
        } else if (ip == iLen2+2) {
            int i = ((in[ip] & 0xff)<<16);
            s.append(alphabet[(i>>18)&0x3f]);
            s.append(alphabet[(i>>12)&0x3f]);
            s.append("==");
        }

        return s.toString();

    }

    private static void decodeTo (String s, OutputStream out) throws IOException {

        int i0;
        int ip = 0;
        int iEnd = s.length();

        // Each block of 4 characters is decoded into up to 3 bytes
        while (true) {

            // Skips blanks and control characters, stops at the end of the input
            while (true) {
                if (ip == iEnd) return; // no more characters in input
                if (s.charAt(ip) > 32) break;
                ip++;
            }

            i0 = decodeChar(s.charAt(ip)) << 18;
            i0 += decodeChar(s.charAt(ip+1)) << 12;
            i0 += decodeChar(s.charAt(ip+2)) << 6;
            i0 += decodeChar(s.charAt(ip+3));

            out.write((i0>>16) & 0xff);
            if (s.charAt(ip+2) == '=') return; // padding reached

            out.write((i0>>8) & 0xff);
            if (s.charAt(ip+3) == '=') return; // padding reached

            out.write(i0 & 0xff);
            ip += 4;
        }
    }

    public static byte[] decode (String s) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            decodeTo(s, baos);
        } catch (IOException e) {
            throw new RuntimeException();
        }

        byte[] decoded = baos.toByteArray();

        try {
            baos.close();
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }

        return decoded;

    }

}
