/*
 * Holds one menu row: an icon id, text the adapter renders as HTML, an alignment, and a public
 * selected flag that BottomMenuAdapter flips directly.
 */
package co.braderia.view.dialog.bottommenu;

public class BottomMenuItem {

    private int iconId;
    private String content;
    private Gravity gravity;
    public boolean selected = false;

    public BottomMenuItem() {
    }

    public BottomMenuItem(int iconId, String content, Gravity gravity) {
        super();
        this.iconId = iconId;
        this.content = content;
        this.gravity = gravity;
    }

    /**
     * iconId becomes -1 and gravity stays null.
     */
    public BottomMenuItem(String content) {
        this.iconId = -1;
        this.content = content;
    }

    public void setGravity(Gravity gravity) {
        this.gravity = gravity;
    }

    /**
     * Alignment defaults to left.
     */
    public BottomMenuItem(int iconId, String content) {
        this(iconId, content, Gravity.left);
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * This nested Gravity, not android.view.Gravity, is the type of the gravity field.
     */
    public enum Gravity {
        left, right
    }

    @Override
    public String toString() {
        return "BottomMenuItem [iconId=" + iconId + ", content=" + content + "]";
    }
}
