/*
 * Runs the app under Robolectric the way a device would launch it, then reports what ends up on
 * screen. launch resolves the launcher activity through the package manager and starts it with
 * start. It keeps starting the next requested activity as long as the current one is finishing
 * after its first idle, and returns the last activity started. The test prints that activity's
 * class and every visible text in its view tree, depth-first, then renders the window to a PNG
 * file.
 */
package dorsabex.my.greco.com.mylibretto;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host, as Android does: CustomApplication.onCreate, then the manifest's
 * launcher activity, following the activities it starts. Prints the texts on the screen and saves its picture.
 * Run with: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false [-Dscreen.png=FILE]
 *   [-Dfirebase.database.json=FILE] [-Dfirebase.storage.dir=DIR]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : texts(activity.getWindow().getDecorView())) System.out.println(text);
        // Falls back to target/screen.png when the screen.png system property is not set.
        File png = new File(System.getProperty("screen.png", "target/screen.png"));
        System.out.println("Picture: " + picture(activity, png).getAbsolutePath());
    }

    /** The launcher activity of the manifest, then each activity it starts, until one stays. */
    public static Activity launch() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first activity that answers the launcher intent; if the manifest declares
        // none, get(0) throws IndexOutOfBoundsException.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(intent, 0).get(0);
        // Makes the intent explicit, so start can read the class name from getComponent.
        intent.setClassName(context, info.activityInfo.name);
        Activity activity = null;
        while (intent != null) {
            activity = start(intent);
            // Runs the tasks the new activity posted, so a screen that finishes itself after
            // starting another one is already finishing when checked below.
            ShadowLooper.idleMainLooper();
            // Ends the loop when the activity stays open, or when it finished without starting
            // anything; otherwise the started intent is taken from the queue and started next.
            intent = activity.isFinishing() ? Shadows.shadowOf(activity).getNextStartedActivity() : null;
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            // Loads the class named in the component; the cast is unchecked, so a non-activity
            // class only fails inside buildActivity.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through create, start, post-create, resume and becoming
            // visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static File picture(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out at an exact 1080 x 1920 so the views have a size before draw;
        // without this they would draw nothing into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Uses the absolute file so a bare file name still has a parent directory to create.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
