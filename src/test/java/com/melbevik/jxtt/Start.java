package com.melbevik.jxtt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melbevik.jxtt.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the backend stand-in runs, Robolectric (the app's host here) launches the launcher activity, waits
 * until its start-up requests have answered, writes target/screen.png and prints the texts on screen.
 * Run it with the README's start command; the test suite leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ((RadioGroup) activity.findViewById(R.id.main_controller)).getCheckedRadioButtonId() != -1
                || activity.getSupportFragmentManager().findFragmentById(R.id.main_fl) != null);
        long until = System.currentTimeMillis() + 3000;
        idleUntil(() -> System.currentTimeMillis() > until);
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- on screen (target/screen.png) ----");
        print(root);
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
