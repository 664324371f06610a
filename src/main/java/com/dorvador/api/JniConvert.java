/*
 * Native conversion of a source file to an output path in named formats.
 */
package com.dorvador.api;

public class JniConvert {

    protected native Result Convert(long context, String sourcePath, String outputPath,String sourceFormt, String outputFormat);



}
