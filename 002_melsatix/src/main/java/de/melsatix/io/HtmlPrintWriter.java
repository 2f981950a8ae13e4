/*
 * Wraps a Writer in a PrintWriter and passes every string through convert before printing it, so
 * characters above the 7-bit range leave as entities or numeric references. All print calls share
 * one reusable StringBuffer and one PrintWriter. close releases the PrintWriter and clears the
 * field, so flush, print and println must not be called afterwards, because they would dereference
 * null.
 */
package de.melsatix.io;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * HtmlPrintWriter writes Html entities for all non 7-bit character sets.
 *
 *
 */
public class HtmlPrintWriter {
    private static final boolean DEBUG = false;

    private PrintWriter out = null;

    /**
     * Scratch space for convert, reused on every call instead of allocating per string; 1024 is
     * only the starting capacity, and the buffer grows for longer strings.
     */
    private final StringBuffer buffer = new StringBuffer(1024);

    /**
     * The PrintWriter is created without auto-flush, so even println leaves text buffered until
     * flush or close.
     */
    public HtmlPrintWriter(final Writer writer) {
        out = new PrintWriter(writer);
    }

    public void close() {
        // PrintWriter.close also closes the wrapped Writer.
        out.close();
        out = null;
    }

    /**
     * Characters below 127 pass unchanged, including '<', '>' and '&', so those are not escaped.
     * The listed codes become named or numeric entities, e.g. "Müller" becomes "M&uuml;ller". Any
     * other character, code 127 included, prints an error with the rest of the string and is
     * written as a decimal numeric reference.
     */
    private final String convert(final String s) {
        // Clearing first is required because the buffer still holds the previous call's text;
        // without it, each result would start with all the earlier converted strings.
        buffer.setLength(0);
        // A null s throws NullPointerException here, before anything is printed; an empty s skips
        // the loop and yields an empty string.
        for (int i = 0; i < s.length(); i++) {
            // charAt yields one UTF-16 unit, so j ranges from 0 to 65535; a character outside the
            // Basic Multilingual Plane arrives as two surrogate units above 127, and each one
            // takes the default branch separately.
            int j = s.charAt(i);
            // For "Äpfel", 'Ä' is 196 and becomes "&Auml;", while p, f, e and l are below 127 and
            // are copied, giving "&Auml;pfel".
            if (j < 127) {
                buffer.append((char) j);
            } else {
                // In the range 192 to 255, the codes 198, 203, 207, 208, 215, 222, 240, 247 and
                // 254 have no case, as do all codes from 128 to 191 except 166. Each of these is
                // written as a decimal numeric reference.
                switch (j) {
                    // 166 is written as the hexadecimal reference &#x00A6;, since 0xA6 is 166. The
                    // same hex form of the code itself is used for 230 (0xE6), 235 (0xEB), 239
                    // (0xEF) and 352 (0x160); the other listed codes get named entities.
                    case 166:
                        buffer.append("&#x00A6;");
                        break;
                    case 192:
                        buffer.append("&Agrave;");
                        break;// agrave
                    case 193:
                        buffer.append("&Aacute;");
                        break;// aacute
                    case 194:
                        buffer.append("&Acirc;");
                        break; // acirc
                    case 195:
                        buffer.append("&Atilde;");
                        break;// atilde
                    case 196:
                        buffer.append("&Auml;");
                        break; // auml
                    case 197:
                        buffer.append("&Aring;");
                        break;// aring
                    case 199:
                        buffer.append("&Ccedil;");
                        break;// ccedil
                    case 200:
                        buffer.append("&Egrave;");
                        break;
                    case 201:
                        buffer.append("&Eacute;");
                        break;// eacute
                    case 202:
                        buffer.append("&Ecirc;");
                        break;// ecirc
                    case 204:
                        buffer.append("&Igrave;");
                        break;
                    case 205:
                        buffer.append("&Iacute;");
                        break;// iacute
                    case 206:
                        buffer.append("&Icirc;");
                        break;// icirc
                    case 209:
                        buffer.append("&Ntilde;");
                        break;// ntilde
                    case 210:
                        buffer.append("&Ograve;");
                        break;// ograve
                    case 211:
                        buffer.append("&Oacute;");
                        break;// oacute
                    case 212:
                        buffer.append("&Ocirc;");
                        break; // ocirc
                    case 213:
                        buffer.append("&Otilde;");
                        break;// otilde
                    case 214:
                        buffer.append("&Ouml;");
                        break; // ouml
                    case 216:
                        buffer.append("&Oslash;");
                        break;// oslash
                    case 217:
                        buffer.append("&Ugrave;");
                        break;
                    case 218:
                        buffer.append("&Uacute;");
                        break;// uacute
                    case 219:
                        buffer.append("&Ucirc;");
                        break; // ucirc
                    case 220:
                        buffer.append("&Uuml;");
                        break; // uuml
                    case 221:
                        buffer.append("&Yacute;");
                        break;
                    case 223:
                        buffer.append("&szlig;");
                        break; // szlig
                    case 224:
                        buffer.append("&agrave;");
                        break;
                    case 225:
                        buffer.append("&aacute;");
                        break;// aacute
                    case 226:
                        buffer.append("&acirc;");
                        break; // acirc
                    case 227:
                        buffer.append("&atilde;");
                        break;// atilde
                    case 228:
                        buffer.append("&auml;");
                        break; // auml
                    case 229:
                        buffer.append("&aring;");
                        break;// aring
                    case 230:
                        buffer.append("&#x00E6;");
                        break;// ash
                    case 231:
                        buffer.append("&ccedil;");
                        break;// ccedil
                    case 232:
                        buffer.append("&egrave;");
                        break;
                    case 233:
                        buffer.append("&eacute;");
                        break;// eacute
                    case 234:
                        buffer.append("&ecirc;");
                        break;// ecirc
                    case 235:
                        buffer.append("&#x00EB;");
                        break;// euml
                    case 236:
                        buffer.append("&igrave;");
                        break;
                    case 237:
                        buffer.append("&iacute;");
                        break;// iacute
                    case 238:
                        buffer.append("&icirc;");
                        break;// icirc
                    case 239:
                        buffer.append("&#x00EF;");
                        break;// iuml
                    case 241:
                        buffer.append("&ntilde;");
                        break;// ntilde
                    case 242:
                        buffer.append("&ograve;");
                        break;// ograve
                    case 243:
                        buffer.append("&oacute;");
                        break;// oacute
                    case 244:
                        buffer.append("&ocirc;");
                        break;// ocirc
                    case 245:
                        buffer.append("&otilde;");
                        break;// otilde
                    case 246:
                        buffer.append("&ouml;");
                        break;// ouml
                    case 248:
                        buffer.append("&oslash;");
                        break;// oslash
                    case 249:
                        buffer.append("&ugrave;");
                        break;
                    case 250:
                        buffer.append("&uacute;");
                        break;// uacute
                    case 251:
                        buffer.append("&ucirc;");
                        break;// ucirc
                    case 252:
                        buffer.append("&uuml;");
                        break;// uuml
                    case 253:
                        buffer.append("&yacute;");
                        break;
                    case 255:
                        buffer.append("&yuml;");
                        break;// yuml
                    // 352 is the only case above 255; every other code over 255 reaches default.
                    case 352:
                        buffer.append("&#x0160;");
                        break;
                    default:
                        // The warning shows the character, its code and the rest of s from this
                        // position, so a string with several unknown characters prints one
                        // overlapping tail per character; the conversion still continues.
                        System.err.println("de.melsatix.io.HtmlPrintWriter.convert(): unbekanntes Zeichen " + s.charAt(i) + " [" + j + "]\n" + s.substring(i));
                        buffer.append("&#").append(j).append(';');
                        break;
                }
            }
        }
        // toString copies the content, so the returned string stays intact when the next call
        // clears buffer.
        return buffer.toString();
    }

    /**
     * flush
     *
     */
    public void flush() {
        // Pushes the text the PrintWriter holds into the wrapped Writer and flushes that Writer
        // too.
        out.flush();
    }

    /**
     * print
     *
     */
    public void print(final String s) {
        // The whole string is converted before anything is printed.
        out.print(convert(s));
    }

    /**
     * println
     *
     */
    public void println(final String s) {
        // println adds the platform line separator after the converted text; PrintWriter swallows
        // IOExceptions, and this class does not expose checkError, so callers see no write
        // failure.
        out.println(convert(s));
    }
}
