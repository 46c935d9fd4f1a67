package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * State the screens share: the cake and template picks, the picked or photographed image, the
 * cropped photo and the composed picture.
 */
public class EditorState {

    /** Background loaded from assets Cakeimg/; the first cake until a pick replaces it. */
    public static String cakeImageName = "a.png";
    public static int assetPosition;

    /** Picked font and colour positions; 100 means none is picked. */
    public static int fontIndex = 100;
    public static int colorIndex = 100;
    public static String fontName;

    public static String inputText;

    /** Name of the file the camera writes to; cameraFile is set from it by the editor. */
    public static String photoFileName = "birthday_camera.jpg";
    public static File cameraFile;
    public static boolean isImagePicked;
    public static String pickedPath;
    public static Uri pickedUri;

    /** The crop screen's result, shown as the editor's photo. */
    public static Bitmap croppedBitmap;
    /** The editor's snapshot, shown and saved by SaveActivity. */
    public static Bitmap finalBitmap;

    /** Index into GallaryActivity's files of the picture MyimageActivity shows. */
    public static int galleryPosition;
}
