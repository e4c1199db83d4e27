/*
 * Holds a three-part numeric version, built from ints or parsed from "major.minor.point" text.
 * Ordering is numeric, part by part, and compareTo(String) parses the other side first.
 */
package PrineVel;

import PrineVel.Exceptions.CxVersionFormatException;

/**
 * A component or server version, "major.minor.point".
 */
public class CxVersion {

    private final int major;
    private final int minor;
    private final int point;

    public CxVersion(int major, int minor, int point) {
        this.major = major;
        this.minor = minor;
        this.point = point;
    }

    public CxVersion(String version) throws CxVersionFormatException {
        // Null or surrounding blanks are handled first, e.g. " 4.2.1 " parses while "4.2" or null
        // throws because it does not yield three parts.
        String[] parts = version == null ? new String[0] : version.trim().split("\\.");
        if (parts.length != 3) {
            throw formatException(version);
        }
        try {
            major = Integer.parseInt(parts[0]);
            minor = Integer.parseInt(parts[1]);
            point = Integer.parseInt(parts[2]);
        }
        catch (NumberFormatException e) {
            throw formatException(version);
        }
    }

    private static CxVersionFormatException formatException(String version) {
        return new CxVersionFormatException(new CxExceptionObject("Error", 0, 6, "Invalid version \"" + version + "\": expected major.minor.point"));
    }

    /**
     * Parts are compared as numbers, so 4.10.0 ranks above 4.9.5, unlike a plain string
     * comparison.
     */
    public int compareTo(CxVersion other) {
        if (major != other.major) {
            return Integer.compare(major, other.major);
        }
        if (minor != other.minor) {
            return Integer.compare(minor, other.minor);
        }
        return Integer.compare(point, other.point);
    }

    /** Compares with a version given as text; text that is no version sorts first. */
    public int compareTo(String other) {
        try {
            return compareTo(new CxVersion(other));
        }
        catch (CxVersionFormatException e) {
            // A positive result means this version ranks above the unparsable text.
            return 1;
        }
    }

    public String toString() {
        return major + "." + minor + "." + point;
    }
}
