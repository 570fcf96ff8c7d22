package co.braderia.Utils;

/**
 * The old screens' name for co.braderia.util.ViewHolder.
 */
public class ViewHolder extends co.braderia.util.ViewHolder {
}
