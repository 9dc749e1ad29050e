package dorsabex.my.greco.com.mylibretto;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The application Robolectric starts for tests (it picks "Test" + the manifest's application class): the app's own
 * CustomApplication, with one reset first. ButterKnife ignores clicks until a message it posts on the main looper
 * runs; a test that ends before that message would leave every click of the next tests ignored.
 */
public class TestCustomApplication extends CustomApplication {

    @Override
    public void onCreate() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
