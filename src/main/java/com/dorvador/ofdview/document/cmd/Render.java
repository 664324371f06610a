/*
 * Render flag bits, and the input for rendering one page region at a given resolution and scale.
 */
package com.dorvador.ofdview.document.cmd;

public class Render {

    public static final int RENDER_CONTENTS = 0x01;
    public static final int RENDER_ANNOTATIONS = 0x02;
    public static final int RENDER_SIGNATURES = 0x04;

    public static class RenderPage {
        public static final class Input {

            private int PageIndex = 1;
            private float Dpi = 96;
            private float Scale = 1.0f;
            private String DIBFormat = "ARGB";
            /**
             * Defaults to 0x07, which covers all three layers; the first constructor keeps this
             * mask.
             */
            private int RenderFlag = (RENDER_CONTENTS | RENDER_ANNOTATIONS | RENDER_SIGNATURES);
            private float[] Rect;

            public Input(int PageIndex, float[] Rect, float Dpi, float Scale){
                this.PageIndex = PageIndex;
                this.Rect = Rect;
                this.Dpi = Dpi;
                this.Scale = Scale;
            }

            /**
             * The last argument replaces the whole mask rather than adding to it: RENDER_CONTENTS
             * | RENDER_SIGNATURES gives 0x05, which leaves out annotations.
             */
            public Input(int PageIndex, float[] Rect, float Dpi, float Scale, int annotationFlag){
                this.PageIndex = PageIndex;
                this.Rect = Rect;
                this.Dpi = Dpi;
                this.Scale = Scale;
                this.RenderFlag = annotationFlag;
            }
        }
    }

}
