/*
 * Holds viewer settings (logging, temp directory, license and signature paths), set through
 * grouped helpers or individual setters. data() turns them into an ordered nested map. copyTo
 * pushes most of the fields into another Config. The LogLevel enum converts levels to and from
 * strings, defaulting to DEBUG on null or unknown input.
 */
package com.dorvador.ofdview.document.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 配置
 */
public class Config {
    /**
     * Fixed list of six plugin names; no setter changes it, and data() emits this array itself
     * under "Plugins".
     */
    private String[] Plugin = {"swrender", "swannot","swsign","swconvert", "swinvoice","swcertificate"};
    /**
     * Null until set; data() then reports it as "DEBUG".
     */
    private LogLevel logLevel;
    private boolean UseDefaultLogger;
    private String TempDir;
    private String ProductName;
    private String LicCode;
    private String LicFile;
    private String oesPath;
    private String oesVersion;

    /**
     * The parameter order is temp directory first, then product name, then license code.
     */
    public void license(String temp_dir, String productName, String liceCode) {
        this.setProductName(productName);
        this.setLicCode(liceCode);
        this.setTempDir(temp_dir);
    }

    public void signature(String oesPath, String oesVersion) {
        this.setOesPath(oesPath);
        this.setOesVersion(oesVersion);
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setUseDefaultLogger(boolean useDefaultLogger) {
        this.UseDefaultLogger = useDefaultLogger;
    }

    /**
     * Sets both logging fields in one call.
     */
    public void log(LogLevel logLevel, boolean useDefaultLogger) {
        this.setLogLevel(logLevel);
        this.setUseDefaultLogger(useDefaultLogger);
    }

    public void setProductName(String productName) {
        this.ProductName = productName;
    }

    public void setTempDir(String tempDir) {
        this.TempDir = tempDir;
    }


    public void setLicFile(String licFile) {
        LicFile = licFile;
    }

    public void setLicCode(String licCode) {
        LicCode = licCode;
    }

    public void setOesPath(String oesPath) {
        this.oesPath = oesPath;
    }
    public void setOesVersion(String oesVersion) {
        this.oesVersion = oesVersion;
    }

    /**
     * Uses insertion-ordered maps so the top-level keys come out as Config, Plugins, License.
     * LicFile, oesPath and oesVersion are not included.
     */
    public Map<String, ?> data() {
        Map<String, Object> data = new LinkedHashMap<>();

        Map<String, Object> config = new LinkedHashMap<>();

        // Goes through LogLevel.toString so an unset level becomes "DEBUG" rather than null.
        config.put("LogLevel", LogLevel.toString(logLevel));
        config.put("UseDefaultLogger", UseDefaultLogger);
        config.put("TempDir", TempDir);

        data.put("Config", config);

        data.put("Plugins", Plugin);

        Map<String, Object> license = new LinkedHashMap<>();

        license.put("ProductName", ProductName);
        license.put("LicCode", LicCode);

        data.put("License", license);

        return data;
    }

    /**
     * Copies into the given target. TempDir, LicCode and the plugin list are not copied, so the
     * target keeps its own values for those.
     */
    public void copyTo(Config config){
        config.setLogLevel(logLevel);
        config.setUseDefaultLogger(UseDefaultLogger);
        config.setProductName(ProductName);
        config.setLicFile(LicFile);
        config.setOesPath(oesPath);
        config.setOesVersion(oesVersion);
    }

    public enum LogLevel {
        DEBUG, INFO, WARN, ERROR, FATAL;

        /**
         * Matches case-insensitively by upper-casing first, so "warn" gives WARN; null or an
         * unmatched name such as "verbose" gives DEBUG.
         */
        public static LogLevel of(String s) {
            if (s == null) {
                return DEBUG;
            }

            s = s.toUpperCase();

            for (final LogLevel level : LogLevel.values()) {
                if (level.toString().equals(s)) {
                    return level;
                }
            }

            return DEBUG;
        }

        /**
         * Static helper, separate from the enum's own toString(); it returns "DEBUG" for null.
         */
        public static String toString(LogLevel logLevel) {
            if(logLevel == null) {
                return "DEBUG";
            }
            switch (logLevel) {
                case INFO:
                    return "INFO";
                case WARN:
                    return "WARN";
                case DEBUG:
                    return "DEBUG";
                case ERROR:
                    return "ERROR";
                case FATAL:
                    return "FATAL";
                default:
                    return "DEGUB";
            }
        }
    }
}
