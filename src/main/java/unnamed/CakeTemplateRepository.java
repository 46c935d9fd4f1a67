package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads assets/templates.txt, one line a cake in the order of assets/Cake/:
 * font path, text colour, text size, text x, text y, image x, image y, separated by spaces.
 */
public class CakeTemplateRepository {

    public static ArrayList<CakeTemplate> templates = new ArrayList<>();

    public CakeTemplateRepository(Context context) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("templates.txt")));
        templates.clear();
        String line;
        while ((line = reader.readLine()) != null) {
            String[] parts = line.trim().split("\\s+");
            CakeTemplate template = new CakeTemplate();
            template.fontPath = parts[0];
            template.textColor = parts[1];
            template.textSize = Integer.parseInt(parts[2]);
            template.textX = Integer.parseInt(parts[3]);
            template.textY = Integer.parseInt(parts[4]);
            template.imageX = Integer.parseInt(parts[5]);
            template.imageY = Integer.parseInt(parts[6]);
            templates.add(template);
        }
        reader.close();
    }
}
