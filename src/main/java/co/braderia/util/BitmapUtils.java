package co.braderia.util;

/**
 * The QR code maker of BitmapUtil, under the name the invite screen uses.
 */
public class BitmapUtils extends BitmapUtil {
}
