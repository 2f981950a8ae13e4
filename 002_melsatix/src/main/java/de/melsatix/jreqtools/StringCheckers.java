/*
 * Each factory method returns a new, stateless StringChecker whose accept method judges one string
 * and whose getFailMessage looks up a localized text through JReqTools under a key specific to
 * that checker. The number checkers reject the empty string first, then accept exactly when the
 * matching wrapper-class parse finishes without NumberFormatException. The identifier and package
 * checkers test characters one by one with Character's Java identifier rules instead of parsing.
 * Every returned checker holds no fields, so one instance may be reused for any number of checks.
 */
package de.melsatix.jreqtools;

/**
 * {@code StringCheckers} is a container class that contains several
 * standard checkers for strings.
 */
public class StringCheckers {
    
    private static final boolean DEBUG = false;
        
    /**
     * Accepts plain decimal text in byte range, for example "127" and "-128", but not "128" or
     * "0x10", since Byte.valueOf parses in radix 10.
     */
    public static StringChecker getByteChecker() {
        return new StringChecker() {
            @Override
            public boolean accept(String toCheck) {
                boolean result = true;
                
                // Empty input is rejected before parsing; a null argument throws
                // NullPointerException from length() instead of returning false.
                if (0 == toCheck.length()) {
                    
                    return false;
                }
                
                try {
                    // No trimming is done, so " 5" fails while "+5" and "-5" pass.
                    Byte.valueOf(toCheck);
                    
                } catch (NumberFormatException x) {
                    
                    result = false;
                }
                
                return result;
            }
            
            
            @Override
            public String getFailMessage() {
                // The text is fetched through JReqTools on every call, so it follows whatever
                // resources are current at that moment.
                return JReqTools.getResourceString("StringCheckers.ByteChecker.FailMessage");
            }
            
        };
    }
    
    public static StringChecker getDoubleChecker() {
        return new StringChecker() {
            @Override
            public boolean accept(String toCheck) {
                boolean result = true;
                
                if (0 == toCheck.length()) {
                    
                    return false;
                }
                
                try {
                    // Double.valueOf trims surrounding whitespace and also takes forms such as
                    // "1e3", "NaN", "Infinity" and "2d", so all of these are accepted; an
                    // overflowing value like "1e400" becomes Infinity rather than failing.
                    Double.valueOf(toCheck);
                    
                } catch (NumberFormatException x) {
                    
                    result = false;
                }
                
                return result;
            }
            
            
            @Override
            public String getFailMessage() {
                return JReqTools.getResourceString("StringCheckers.DoubleChecker.FailMessage");
            }
            
        };
    }
    
    public static StringChecker getFloatChecker() {
        return new StringChecker() {
            @Override
            public boolean accept(String toCheck) {
                boolean result = true;
                
                if (0 == toCheck.length()) {
                    
                    return false;
                }
                
                try {
                    // Follows the same grammar as the double checker; "1e50" exceeds float range
                    // but parses to Infinity, so it is accepted, not rejected.
                    Float.valueOf(toCheck);
                    
                } catch (NumberFormatException x) {
                    
                    result = false;
                }
                
                return result;
            }
            
            
            @Override
            public String getFailMessage() {
                return JReqTools.getResourceString("StringCheckers.FloatChecker.FailMessage");
            }
            
        };
    }
    
    public static StringChecker getIntegerChecker() {
        return new StringChecker() {
            @Override
            public boolean accept(String toCheck) {
                boolean result = true;
                
                if (0 == toCheck.length()) {
                    
                    return false;
                }
                
                try {
                    // Accepts values from -2147483648 to 2147483647; "2147483648" overflows and
                    // throws, so it is rejected.
                    Integer.parseInt(toCheck);
                    
                } catch (NumberFormatException x) {
                    
                    result = false;
                }
                
                return result;
            }
            
            
            @Override
            public String getFailMessage() {
                return JReqTools.getResourceString("StringCheckers.IntegerChecker.FailMessage");
            }
            
        };
    }
    
    public static StringChecker getJavaIdentifierChecker() {
        return new StringChecker() {
            @Override
            public boolean accept(String toCheck) {
                
                
                // Only characters are tested, so reserved words such as "class" pass, and "_a1" or
                // "$x" pass while "1a" or "a-b" fail.
                int len = toCheck.length();
                
                if (0 == len) {
                    
                    return false;
                }
                
                // The first character needs the stricter start test, which excludes digits that
                // later positions allow.
                if (!Character.isJavaIdentifierStart(toCheck.charAt(0))) {
                    
                    return false;
                }
                
                for (int i = 1; i < len; i++) {
                    
                    if (!Character.isJavaIdentifierPart(toCheck.charAt(i))) {
                        
                        return false;
                    }
                }
                
                return true;
            }
            
            
            @Override
            public String getFailMessage() {
                return JReqTools.getResourceString("StringCheckers.JavaIdentifierChecker.FailMessage");
            }
            
        };
    }
    
    public static StringChecker getJavaPackageChecker() {
        return new StringChecker() {
            @Override
            public boolean accept(String toCheck) {
                
                
                // The empty string is rejected here; the loop below never runs for a single
                // character, so "a" passes after the start test.
                int len = toCheck.length();
                
                if (0 == len) {
                    
                    return false;
                }
                
                // the package name may not end with a dot
                if (toCheck.endsWith(".")) {
                    // This guard keeps charAt(i + 1) in the loop below in range, because a dot can
                    // then never be the last character.
                    return false;
                }
                
                // the first char must be a java identifier start
                if (!Character.isJavaIdentifierStart(toCheck.charAt(0))) {
                    return false;
                }
                
                // Trace "java.util": 'j' passes the start test, "ava" pass as parts, the dot at
                // index 4 is followed by 'u', a valid start, so the result is true. For "a..b" the
                // first dot is followed by '.', which fails the start test, and "a.1b" fails
                // because a digit cannot begin a segment.
                for (int i = 1; i < len; i++) {
                    
                    char c = toCheck.charAt(i);
                    
                    // dots are allowed, every other char must be
                    // a java identifier part
                    if (c != '.') {
                        
                        if (!Character.isJavaIdentifierPart(toCheck.charAt(i))) {
                            return false;
                        }
                        
                    } else if (!Character.isJavaIdentifierStart(toCheck.charAt(i + 1))) {
                        // a dot must be followed by a java identifier start
                        return false;
                    }
                    
                }
                
                return true;
            }
            
            
            @Override
            public String getFailMessage() {
                return JReqTools.getResourceString("StringCheckers.JavaPackageChecker.FailMessage");
            }
            
        };
    }
    
    public static StringChecker getLongChecker() {
        return new StringChecker() {
            @Override
            public boolean accept(String toCheck) {
                boolean result = true;
                
                if (0 == toCheck.length()) {
                    
                    return false;
                }
                
                try {
                    // Accepts values from -9223372036854775808 to 9223372036854775807; one more in
                    // either direction throws and is rejected.
                    Long.parseLong(toCheck);
                    
                } catch (NumberFormatException x) {
                    
                    result = false;
                }
                
                return result;
            }
            
            
            @Override
            public String getFailMessage() {
                return JReqTools.getResourceString("StringCheckers.LongChecker.FailMessage");
            }
            
        };
    }
    
    public static StringChecker getShortChecker() {
        return new StringChecker() {
            @Override
            public boolean accept(String toCheck) {
                boolean result = true;
                
                if (0 == toCheck.length()) {
                    
                    return false;
                }
                
                try {
                    // Accepts values from -32768 to 32767, so "32768" is rejected while "-32768"
                    // passes.
                    Short.valueOf(toCheck);
                    
                } catch (NumberFormatException x) {
                    
                    result = false;
                }
                
                return result;
            }
            
            
            @Override
            public String getFailMessage() {
                return JReqTools.getResourceString("StringCheckers.ShortChecker.FailMessage");
            }
            
        };
    }
    
}
