/*
 * The start command (README, "Start"): not a test and not the real back end. Starts the stand-in
 * server, runs the app from its launcher (SplashActivity) under Robolectric, logs in with
 * -Duser/-Dpassword, shows the main tabs, prints the texts on the screen and saves a picture of
 * it; -Dopen=<activity class> then opens one registered activity, as Android's launcher would.
 * The host is made a phone's in two points the app relies on (actAsPhone): shared storage is
 * mounted, and a plain stand-in of the TE video-meeting app (com.huawei.TEMobile, one launcher
 * activity and nothing else) is installed.
 * Run: mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false -Duser=demo -Dpassword=demo123
 */
package stub.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.SplashActivity;
import com.norviza.pushchat.model.item.UAUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("user", "");
        String password = System.getProperty("password", "");
        String open = System.getProperty("open", "");
        File pictures = new File("target", "start");
        pictures.mkdirs();

        StubServer server = StubServer.startForTest();
        say("stand-in server at " + server.url());
        UAUser.clearCacheUser();
        CoreTestSupport.bindHttpService();
        actAsPhone(RuntimeEnvironment.getApplication());

        // the launcher starts SplashActivity, which opens the login screen after a moment
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Activity login = follow(splash);
        show(login, pictures);

        ((EditText) login.findViewById(R.id.ua_login_et_name)).setText(user);
        ((EditText) login.findViewById(R.id.ua_login_et_pwd)).setText(password);
        say("log in as \"" + user + "\"");
        CoreTestSupport.tap(login.findViewById(R.id.ua_login_btn_login));
        if (!CoreTestSupport.waitFor(login::isFinishing)) {
            say("login failed: " + ShadowToast.getTextOfLatestToast());
            throw new AssertionError("login failed: " + ShadowToast.getTextOfLatestToast());
        }
        Activity main = follow(login);
        settle();
        show(main, pictures);

        if (!open.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(main.getPackageName(),
                    open.startsWith(".") ? main.getPackageName() + open : open));
            try {
                RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new AssertionError("not a registered activity: " + open);
            }
            Activity next = start(intent);
            settle();
            show(next, pictures);
        }
    }

    /** The host's part of a phone: shared storage mounted, the TE app (a launcher activity only) installed. */
    public static void actAsPhone(Application app) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ComponentName te = new ComponentName("com.huawei.TEMobile", "com.huawei.TEMobile.LauncherActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(te);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(te, launcher);
    }

    /** Starts the activity that the given one started last. */
    private Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened nothing");
        }
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        say("start " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the screen's requests come back (the stand-in answers on this machine). */
    private void settle() {
        long end = System.currentTimeMillis() + 3000;
        CoreTestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Prints the texts on the screen and saves it as target/start/<Activity>.png. */
    private void show(Activity activity, File dir) throws Exception {
        View root = activity.getWindow().getDecorView();
        say("---- " + activity.getClass().getSimpleName() + " ----");
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("picture: " + png.getAbsolutePath());
    }

    private void print(View view, String indent) {
        // only what is on the screen (a pager's other pages are laid out beside it)
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                say(indent + "[" + view.getClass().getSimpleName() + "] " + shown.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void say(String line) {
        System.out.println(line);
    }
}
