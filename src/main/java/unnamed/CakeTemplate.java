package unnamed;

/**
 * Text style and places of one cake, laid out for a 720x1280 screen.
 */
public class CakeTemplate {

    public String fontPath;
    /** "#RRGGBB" */
    public String textColor;
    public int textSize;
    public int textX;
    public int textY;
    public int imageX;
    public int imageY;
}
