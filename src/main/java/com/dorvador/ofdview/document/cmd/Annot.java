/*
 * Plain holders for annotation commands: a result with an annotation count and parameter strings,
 * a watermark request pairing a page range with a watermark, and a visibility flag.
 */
package com.dorvador.ofdview.document.cmd;

import com.dorvador.ofdview.document.models.Range;
import com.dorvador.ofdview.document.models.Watermark;

import java.util.List;

public class Annot {
    public static class GetPurposeAnnotParams {
        public static class Output {
            private int AnnotCount;

            private List<String> AnnotParameters;

            public int getAnnotCount() {
                return AnnotCount;
            }

            public List<String> getAnnotParameters() {
                return AnnotParameters;
            }
        }
    }

    public static class AddWatermark {
        public static final class Input {
            private Range PageRange;

            private Watermark Watermark;

            /**
             * Sets both values together, and each call replaces the earlier pair.
             */
            public void setWatermark(Range PageRange, Watermark Watermark) {
                this.PageRange = PageRange;
                this.Watermark = Watermark;
            }
        }
    }

    public static class Visible {
        public static final class Input {
            /**
             * Starts true, so an Input that is never changed asks for visibility.
             */
            private boolean Visible = true;

            public boolean isVisible() {
                return Visible;
            }

            public void setVisible(boolean visible) {
                Visible = visible;
            }
        }
    }
}
