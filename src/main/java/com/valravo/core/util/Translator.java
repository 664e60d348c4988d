/*
 * Converts text between Latin keys and Hangul as typed on the Korean two-set keyboard layout, in
 * either direction. From Latin, each mapped letter becomes a jamo through ENtoKR. Adjacent pairs
 * that form double or compound jamo are then joined through KR_Plus, and runs of jamo are merged
 * into precomposed syllables. From Hangul, syllables are split into jamo, compound jamo are split
 * back into their pairs, and each jamo is mapped back to a key letter. The two maps and three jamo
 * tables are static, filled once, and read by every method.
 */
package com.valravo.core.util;

import java.util.HashMap;
import java.util.Map;

public class Translator {
    /**
     * Key letter to jamo. Lower and upper case give the same jamo except for the five shifted
     * consonants (Q W E R T) and two shifted vowels (O P), so most jamo have two candidate keys
     * when looked up in reverse.
     */
    private final static Map<Character, Character> ENtoKR;
    /**
     * Two-jamo string to the single double consonant, compound vowel or compound final it forms.
     * Each value appears once, so a reverse lookup through Util.getKey has exactly one answer.
     */
    private final static Map<String, Character> KR_Plus;
    /**
     * A syllable's code point is Start_Unicode + (first * 21 + middle) * 28 + last, where 21 and
     * 28 are the lengths of Middle_Char and Last_Char.
     */
    private final static int Start_Unicode = 0xAC00;    //한글 시작 유니코드
    /**
     * Initial consonants, 19 entries; an index into this table is the first term of the syllable
     * formula.
     */
    private final static char[] First_Char = {
            0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143
            , 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e
    };  //초성
    /**
     * Vowels, 21 entries; an index here is multiplied by 28 in the syllable formula.
     */
    private final static char[] Middle_Char = {
            0x314f, 0x3150, 0x3151, 0x3152, 0x3153, 0x3154, 0x3155, 0x3156, 0x3157, 0x3158
            , 0x3159, 0x315a, 0x315b, 0x315c, 0x315d, 0x315e, 0x315f, 0x3160, 0x3161, 0x3162, 0x3163
    };  //중성



    /**
     * Finals, 28 entries. Index 0 stands for no final: adding it leaves the syllable open, and
     * divide skips it.
     */
    private final static char[] Last_Char = {
            0x0020, 0x3131, 0x3132, 0x3133, 0x3134, 0x3135, 0x3136, 0x3137, 0x3139, 0x313a
            , 0x313b, 0x313c, 0x313d, 0x313e, 0x313f, 0x3140, 0x3141, 0x3142, 0x3144, 0x3145
            , 0x3146, 0x3147, 0x3148, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e
    };  //종성

    static {
        ENtoKR = new HashMap<Character, Character>();
        ENtoKR.put('q', 'ㅂ');
        ENtoKR.put('w', 'ㅈ');
        ENtoKR.put('e', 'ㄷ');
        ENtoKR.put('r', 'ㄱ');
        ENtoKR.put('t', 'ㅅ');
        ENtoKR.put('y', 'ㅛ');
        ENtoKR.put('u', 'ㅕ');
        ENtoKR.put('i', 'ㅑ');
        ENtoKR.put('o', 'ㅐ');
        ENtoKR.put('p', 'ㅔ');
        ENtoKR.put('a', 'ㅁ');
        ENtoKR.put('s', 'ㄴ');
        ENtoKR.put('d', 'ㅇ');
        ENtoKR.put('f', 'ㄹ');
        ENtoKR.put('g', 'ㅎ');
        ENtoKR.put('h', 'ㅗ');
        ENtoKR.put('j', 'ㅓ');
        ENtoKR.put('k', 'ㅏ');
        ENtoKR.put('l', 'ㅣ');
        ENtoKR.put('z', 'ㅋ');
        ENtoKR.put('x', 'ㅌ');
        ENtoKR.put('c', 'ㅊ');
        ENtoKR.put('v', 'ㅍ');
        ENtoKR.put('b', 'ㅠ');
        ENtoKR.put('n', 'ㅜ');
        ENtoKR.put('m', 'ㅡ');
        ENtoKR.put('Q', 'ㅃ');
        ENtoKR.put('W', 'ㅉ');
        ENtoKR.put('E', 'ㄸ');
        ENtoKR.put('R', 'ㄲ');
        ENtoKR.put('T', 'ㅆ');
        ENtoKR.put('Y', 'ㅛ');
        ENtoKR.put('U', 'ㅕ');
        ENtoKR.put('I', 'ㅑ');
        ENtoKR.put('O', 'ㅒ');
        ENtoKR.put('P', 'ㅖ');
        ENtoKR.put('A', 'ㅁ');
        ENtoKR.put('S', 'ㄴ');
        ENtoKR.put('D', 'ㅇ');
        ENtoKR.put('F', 'ㄹ');
        ENtoKR.put('G', 'ㅎ');
        ENtoKR.put('H', 'ㅗ');
        ENtoKR.put('J', 'ㅓ');
        ENtoKR.put('K', 'ㅏ');
        ENtoKR.put('L', 'ㅣ');
        ENtoKR.put('Z', 'ㅋ');
        ENtoKR.put('X', 'ㅌ');
        ENtoKR.put('C', 'ㅊ');
        ENtoKR.put('V', 'ㅍ');
        ENtoKR.put('B', 'ㅠ');
        ENtoKR.put('N', 'ㅜ');
        ENtoKR.put('M', 'ㅡ');



        KR_Plus = new HashMap<String, Character>();
        KR_Plus.put("ㄱㄱ", 'ㄲ');
        KR_Plus.put("ㄷㄷ", 'ㄸ');
        KR_Plus.put("ㅂㅂ", 'ㅃ');
        KR_Plus.put("ㅅㅅ", 'ㅆ');
        KR_Plus.put("ㅈㅈ", 'ㅉ');
        KR_Plus.put("ㅗㅏ", 'ㅘ');
        KR_Plus.put("ㅗㅐ", 'ㅙ');
        KR_Plus.put("ㅗㅣ", 'ㅚ');
        KR_Plus.put("ㅜㅓ", 'ㅝ');
        KR_Plus.put("ㅜㅔ", 'ㅞ');
        KR_Plus.put("ㅜㅣ", 'ㅟ');
        KR_Plus.put("ㅡㅣ", 'ㅢ');
        KR_Plus.put("ㄱㅅ", 'ㄳ');
        KR_Plus.put("ㄴㅈ", 'ㄵ');
        KR_Plus.put("ㄴㅎ", 'ㄶ');
        KR_Plus.put("ㄹㄱ", 'ㄺ');
        KR_Plus.put("ㄹㅁ", 'ㄻ');
        KR_Plus.put("ㄹㅂ", 'ㄼ');
        KR_Plus.put("ㄹㅅ", 'ㄽ');
        KR_Plus.put("ㄹㅌ", 'ㄾ');
        KR_Plus.put("ㄹㅍ", 'ㄿ');
        KR_Plus.put("ㄹㅎ", 'ㅀ');
        KR_Plus.put("ㅂㅅ", 'ㅄ');
    }

    /**
     * The step order matters in both directions. Compound jamo only appear as single characters
     * after divide, and ENtoKR knows only simple jamo, so remapKRPlus must sit between them. Going
     * the other way, KR_Plus keys are jamo pairs, so mapKRPlus needs mapKR's output, and merge
     * expects compounds already joined. Characters no map knows pass through unchanged.
     */
    public static String translate(String inputStr, boolean fromKR){
        String output = "";
        if(fromKR){
            output = Translator.divide(inputStr);
            output = remapKRPlus(output);
            output = remapKR(output);
        }else{
            output = mapKR(inputStr);
            output = mapKRPlus(output);
            output = merge(output);
        }
        return output;
    }

    //KR -> EN
    public static String remapKR(String inputStr) {
        String output = "";
        char value = ' ';
        for (int i = 0; i < inputStr.length(); i++) {
            value = inputStr.charAt(i);
            // Util.getKey scans the map, so a jamo shared by a lower-case and an upper-case key
            // comes back as whichever of the two the HashMap iterates first.
            if (ENtoKR.containsValue(value)) {
                output = output + Util.getKey(ENtoKR, value);
            } else {
                output = output + inputStr.charAt(i);
            }
        }
        return output;
    }



    //EN -> KR
    public static String mapKR(String inputStr) {
        String output = "";
        char key = ' ';
        for (int i = 0; i < inputStr.length(); i++) {
            key = inputStr.charAt(i);
            if (ENtoKR.containsKey(key)) {
                output = output + ENtoKR.get(key);
            } else {
                output = output + inputStr.charAt(i);
            }
        }
        return output;
    }

    //KR++ -> KR
    public static String remapKRPlus(String inputStr) {
        String output = "";
        char value = ' ';
        for (int i = 0; i < inputStr.length(); i++) {
            value = inputStr.charAt(i);
            // Each compound is replaced by its two-jamo key, so the string grows by one character
            // per compound.
            if (KR_Plus.containsValue(value)) {
                output = output + Util.getKey(KR_Plus, value);
            } else {
                output = output + inputStr.charAt(i);
            }
        }
        return output;
    }

    //KR -> KR++
    public static String mapKRPlus(String inputStr) {
        if(inputStr.length() <= 0){
            return inputStr;
        }
        String output = "";
        String key = "";
        int i = 0;
        // Greedy, left to right, non-overlapping: once a pair combines, both characters are
        // consumed. For example, ㄱㄱㄱ becomes ㄲㄱ, not ㄱㄲ.
        while (i < inputStr.length() - 1) {
            key = "" + inputStr.charAt(i) + inputStr.charAt(i + 1);
            if (KR_Plus.containsKey(key)) {
                output = output + KR_Plus.get(key);
                i += 2;
            } else {
                output = output + inputStr.charAt(i);
                i++;
            }
        }
        // The last char is left only when the last pair did not combine.
        if (i == inputStr.length() - 1) output = output + inputStr.charAt(i);
        return output;
    }

    public static String merge(String inputStr) {
        if(inputStr.length() <= 0){
            return inputStr;
        }
        String output = "";
        int CharLength = 0;
        // getLength returns at least 1 whenever characters remain, so the index always advances
        // and the loop ends.
        for (int i = 0; i < inputStr.length(); i+= CharLength) {
            CharLength = getLength(inputStr, i);
            output = output + merge(inputStr, i, CharLength);
        }
        return output;
    }

    /**
     * Builds one syllable from length jamo at index: an initial consonant, then a vowel, then a
     * final only when length is 3. If any test fails, the whole chunk is returned as typed. For
     * example, indexes 1, 2 and 0 give 0xAC00 + 588 + 56.
     */
    private static String merge(String inputStr, int index, int length) {
        int unicode = Start_Unicode;
        // getLength never returns more than the characters left, so this substring stays in
        // bounds.
        String failOutput = inputStr.substring(index, index + length); // 실패
        if(inputStr.length() <= index) return "";
        int firstIndex = (new String(First_Char)).indexOf(inputStr.charAt(index));
        if (firstIndex >= 0) {
            unicode += (Last_Char.length * Middle_Char.length) * firstIndex;
        }else{
            return failOutput;
        }
        // Input ending right after the consonant returns that consonant alone.
        if(inputStr.length() <= index + 1) return inputStr.substring(index, index + 1);
        int middleIndex = (new String(Middle_Char)).indexOf(inputStr.charAt(index + 1));
        if (middleIndex >= 0) {
            unicode += Last_Char.length * middleIndex;
        }else{
            return failOutput;
        }
        if(length > 2 ){
            if(inputStr.length() <= index + 2) return inputStr.substring(index, index + 2);
            int lastIndex = (new String(Last_Char)).indexOf(inputStr.charAt(index + 2));
            if (lastIndex >= 0) {
                unicode += lastIndex;
            }else{
                return failOutput;
            }
        }
        return Character.toString((char) unicode);
    }

    /**
     * Looks ahead to decide how many jamo the syllable at index takes. With more than three left:
     * a following initial consonant makes the current character stand alone (1). Vowels at +1 and
     * +3 mean +2 starts the next syllable (2). Otherwise an initial consonant takes three, using
     * +2 as its final. With three or fewer left, all are taken. For example, ㄱㅏㄴㄱㅏ gives 3, then
     * 2.
     */
    private static int getLength(String inputStr, int index){
        // A. 2하고 3하고 합쳐야 하는경우
        // B. 3하고 1하고 합쳐야 하는 경우
        // 1. 분리해야 하는 경우
        int output = 0;
        int remainSize = inputStr.length() - index;
        if (remainSize > 3) {
            if((new String(First_Char)).contains("" + inputStr.charAt(index + 1))){
                // 2. 다음글자 초성인 경우
                 output = 1;
            }else{
                if((new String(Middle_Char)).contains("" + inputStr.charAt(index + 1))
                        && (new String(Middle_Char)).contains("" + inputStr.charAt(index + 3))) {
                    // 3. 3-3자인 경우
                    output = 2;
                }else{
                    if((new String(First_Char)).contains("" + inputStr.charAt(index))){
                        output = 3;
                    }else{
                        output = 1;
                    }
                }
            }
        }else{
            if (remainSize > 0 && remainSize <= 3) {
                output = remainSize;
            }else{
                return 1;
            }
        }
        return output;
    }


    // 초성중성종성 분리
    public static String divide(String inputStr) {
        String output = "";
        for (int i = 0; i < inputStr.length(); i++) {
            output = output + divide(inputStr.charAt(i));
        }
        return output;
    }

    public static String divide(char inputChar){
        String output = "";
        String inputString = String.valueOf(inputChar);
        // Only precomposed syllables match the range; jamo and other characters are copied
        // unchanged.
        if(inputString.matches(".*[가-힣]+.*")) {
            int baseCode = inputString.charAt(0) - Start_Unicode;
            // Inverts the syllable formula: baseCode / 588 is the initial, the rest / 28 is the
            // vowel, and what remains is the final. For example, baseCode 700 gives 1, 4 and 0.
            int firstIndex = (baseCode / (Middle_Char.length * Last_Char.length));
            output = output + Character.toString(First_Char[firstIndex]);
            int middleIndex = (baseCode - (Middle_Char.length * Last_Char.length * firstIndex)) / Last_Char.length;
            output = output + Character.toString(Middle_Char[middleIndex]);
            int lastIndex = baseCode - (Middle_Char.length * Last_Char.length * firstIndex) - (Last_Char.length * middleIndex);
            // Final index 0 means no final, so nothing is appended.
            if (lastIndex > 0) {
                output = output + Character.toString(Last_Char[lastIndex]);
            }
        }else{
            output = "" + inputChar;
        }
        return output;
    }
}
