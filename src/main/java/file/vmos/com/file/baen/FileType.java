/*
 * Lists eight file kinds, which ImprotBean maps to the codes 1 to 8 in declaration order.
 */
package file.vmos.com.file.baen;

public enum FileType {
    directory,txt, zip, video, music, image, apk, other;
}
