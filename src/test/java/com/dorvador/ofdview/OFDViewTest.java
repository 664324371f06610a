/*
 * Robolectric tests of OFDView and its helpers. setUp writes a small file and clears the licence
 * before each test. open shows a view in an activity, starts loading that file, and pumps the main
 * looper until an error or a load arrives, asserting that loading never succeeds. The other tests
 * check annotation copying, a round trip of special characters through the fragment markup, an
 * IOException for a missing file, and where UpdatePenAsyncTask places brush bitmaps.
 */
package com.dorvador.ofdview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;

import com.dorvador.api.OFDStream;
import com.dorvador.ofdview.document.cmd.Dom;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.document.models.graphic.OFDPath;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.TextFragment;
import com.dorvador.ofdview.pen.Circle;
import com.dorvador.ofdview.pen.OneStroke;
import com.dorvador.ofdview.tasks.UpdatePenAsyncTask;
import com.dorvador.ofdview.tools.PathUtils;
import com.dorvador.ofdview.tools.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * OFDView opens a file the way the finance screens do. Opening starts behind the library's licence
 * check, which stays in force: the app sets no licence, and the engine stand-in verifies none.
 */
@RunWith(RobolectricTestRunner.class)
public class OFDViewTest {
    private Activity activity;
    private File file;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        file = new File(activity.getCacheDir(), "invoice.ofd");
        Files.write(file.toPath(), "an ofd file".getBytes());
        // Clearing here makes each test start with no licence, whatever an earlier test set.
        Dom.setLicense(activity, null, null);
    }

    private Throwable open() throws InterruptedException {
        OFDView view = new OFDView(activity);
        activity.setContentView(view);
        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicReference<Boolean> loaded = new AtomicReference<>(false);
        // The callbacks only record their outcome, and the loop below decides when to stop
        // waiting.
        view.fromFile(file, null).onLoad(() -> loaded.set(true)).onError(error::set).load();
        // Each round runs queued main-looper work and then sleeps 20 ms for background threads,
        // giving about 4 seconds at most. If neither outcome arrives, null is returned.
        for (int i = 0; i < 200 && error.get() == null && !loaded.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Every open in this class is expected to end without a load.
        assertEquals(false, loaded.get());
        return error.get();
    }

    @Test
    public void opensNoFileWithoutALicence() throws Exception {
        assertEquals("ofd License not set!", open().getMessage());
    }

    @Test
    public void licenceCheckRefusesExpiredForeignAndUnverifiedLicences() throws Exception {
        // The licence names this app, but its end has already passed.
        Dom.setLicense(activity, "A-com.norviza.pushchat-20000101", "code");
        assertEquals("OFD License授权过期！", open().getMessage());
        // The licence names a different package, so the match fails.
        Dom.setLicense(activity, "A-com.other.app", "code");
        assertTrue(open().getMessage().contains("匹配失败"));
        // Even a licence naming this app with an end still ahead gives the same message as having
        // no licence.
        Dom.setLicense(activity, "A-com.norviza.pushchat-20991231", "code");
        assertEquals("ofd License not set!", open().getMessage());
    }

    @Test
    public void anAnnotationDrawnAsAPathIsCopiedWithItsPoints() {
        OFDPath path = new OFDPath();
        path.setPointFS(new ArrayList<>(Arrays.asList(new PointF(1, 2), new PointF(3, 4))));
        List<GraphicUnit> appearance = new ArrayList<>();
        appearance.add(path);
        OFDAnnotation annotation = new OFDAnnotation();
        annotation.setPage(2);
        annotation.setAppearance(appearance);

        OFDAnnotation copy = annotation.copy();

        List<PointF> points = ((OFDPath) copy.getAppearance().get(0)).getPointFS();
        // PointF.equals compares coordinates, so this checks that the copied path keeps its points
        // in order.
        assertEquals(Arrays.asList(new PointF(1, 2), new PointF(3, 4)), points);
        assertEquals(2, copy.getPage());
    }

    @Test
    public void typedTextWithQuotesAndBracketsComesBackFromTheFragmentMarkup() throws Exception {
        TextFragment fragment = new TextFragment();
        // Quotes, angle brackets and the ampersand are all special in XML. The test checks that
        // they survive being written by Utils.getTextFragmentlist and read back by
        // PathUtils.parseXMLWithPull.
        fragment.setContent("say \"yes\" <now> & go");
        List<TextFragment> fragments = new ArrayList<>();
        fragments.add(fragment);
        AnnotationModel model = new AnnotationModel(0, 27, 0, 1f, 1f, "demo", "demo", null);
        model.setFragments(fragments);

        String markup = Utils.getTextFragmentlist(model);
        AnnotationModel parsed = PathUtils.parseXMLWithPull(markup, new AnnotationModel(0, 27, 0, 1f, 1f, "demo", "demo", null));

        assertEquals(1, parsed.getFragments().size());
        assertEquals("say \"yes\" <now> & go", parsed.getFragments().get(0).getContent());
    }

    @Test
    public void aStreamOnAFileThatCannotBeOpenedSaysSoToItsCaller() {
        String missing = new File(activity.getCacheDir(), "missing.ofd").getAbsolutePath();
        // A path that cannot be opened must make size throw IOException, not return a value.
        assertThrows(IOException.class, () -> new OFDStream(activity, missing).size());
    }

    @Test
    public void pencilAndWatercolorStrokesAreRedrawnWhereTheViewShowsTheirPage() throws Exception {
        // The overrides fix the mapping: page coordinates are doubled, the offsets are 100 and 50,
        // and the page ratio is 2. With these values the expected positions can be worked out by
        // hand.
        OFDView view = new OFDView(activity) {
            @Override public float[] getZoomXYPage(int page, float x, float y) { return new float[]{x * 2, y * 2, page}; }
            @Override public float getCurrentXOffset() { return 100; }
            @Override public float getCurrentYOffset() { return 50; }
            @Override public float getPageRadio(int page) { return 2; }
        };
        // The list is written from the task's executor thread and read from the test thread, hence
        // a thread-safe list.
        List<float[]> drawn = new CopyOnWriteArrayList<>();
        // This canvas records positions instead of drawing: the translation for the matrix
        // overload, and the destination rectangle for the other overload.
        Canvas canvas = new Canvas() {
            @Override public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                float[] values = new float[9];
                matrix.getValues(values);
                drawn.add(new float[]{values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]});
            }
            @Override public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                drawn.add(new float[]{dst.left, dst.top, dst.right, dst.bottom});
            }
        };
        Bitmap brush = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        UpdatePenAsyncTask task = new UpdatePenAsyncTask(view, canvas, brush, brush, new Paint());
        List<OneStroke> strokes = new ArrayList<>();
        // There is one stroke per pen mode, each holding one circle, so two draws are expected.
        for (int mode : new int[]{OFDView.MODE_PENCIL, OFDView.MODE_WATER_PEN}) {
            OneStroke stroke = new OneStroke();
            stroke.setPenMode(mode);
            Circle circle = new Circle();
            circle.setValue(0, 10, 20, 5);
            stroke.getCircles().add(circle);
            strokes.add(stroke);
        }
        task.addUpdateTask(0, strokes, 1);
        task.executeOnExecutor(Executors.newSingleThreadExecutor());
        // The wait lasts up to about 4 seconds for both draws to be recorded.
        for (int i = 0; i < 200 && drawn.size() < 2; i++) {
            Thread.sleep(20);
        }
        // Cancelling keeps the task from running on after the test.
        task.cancel(true);

        // On the page the point is (20, 40) with radius 10, and the offsets move it to (120, 90).
        assertArrayEquals(new float[]{120, 90}, drawn.get(0), 0);
        // The second draw is a rectangle around the same centre, 10 out on each side: 120±10 and
        // 90±10.
        assertArrayEquals(new float[]{110, 80, 130, 100}, drawn.get(1), 0);
    }
}
