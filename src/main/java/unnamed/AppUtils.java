/*
 * Static helpers used across the screens: building ids, formatting and parsing dates, times,
 * numbers and byte sizes as text, and body calculations from weight, height, age and measurements.
 * formatDate writes the "year.month.day" layout that parseDate reads back. formatNumber feeds
 * formatSize and the calorie texts on the screens, and calcDailyCalories builds on calcBmr. The
 * only shared state is the static list of property names, filled by the static initializer and
 * read by deviceKey.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import mobi.melvivex.app.Kaloriyka;

public final class AppUtils {
    /**
     * Property names tried in order by deviceKey; filled once by the static initializer at the end
     * of the class.
     */
    private static String[] imeiProperties;

    /**
     * Joins Kaloriyka.deviceID, the current time in milliseconds and a random int, both written in
     * base 20 (digits 0-9 then a-j), so 400 ms appears as "100". A negative random int puts a '-'
     * into the id, and every call creates a new Random.
     */
    public static synchronized String makeUniqueId() {
        Random rand = new Random();
        return Kaloriyka.deviceID + Long.toString(System.currentTimeMillis(), 20) + Long.toString(rand.nextInt(), 20);
    }

    /**
     * Builds "year.MM.dd" in the default time zone, with month and day padded to two digits.
     * Calendar.MONTH counts from 0, hence the +1, so month index 2 is written "03". A null date
     * returns null.
     */
    public static String formatDate(Date date) {
        String result = null;

        if (date == null) {
            return result;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        result = Integer.toString(year) + ".";
        int month = calendar.get(Calendar.MONTH);
        if (month + 1 < 10) {
            result = result + "0";
        }
        result = result + Integer.toString(month + 1) + ".";
        int day = calendar.get(Calendar.DATE);
        if (day < 10) {
            result = result + "0";
        }
        result = result + Integer.toString(day);

        return result;
    }

    /**
     * Builds "HH:mm" on the 24-hour clock with both parts padded, so 9 hours 5 minutes gives
     * "09:05". Null in, null out.
     */
    public static String formatTime(Date date) {
        String result = "";

        if (date == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);


        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (hour < 10){
            result = result + "0";
        }
        result+= Integer.toString(hour) + ":";


        int minute = cal.get(Calendar.MINUTE);
        if (minute < 10){
            result = result + "0";
        }
        result = result + Integer.toString(minute);

        return result;
    }

    /**
     * Null or the literal text "null" yields null. The calendar starts at the current moment and
     * only year, month and day are set, so the returned Date keeps the current time of day. A
     * field that is not a number makes Integer.parseInt throw NumberFormatException.
     */
    public static Date parseDate(String str) {
        Date out = null;
        if (!"null".equals(str) && str != null) {
            Calendar calendar = Calendar.getInstance();

            Tokenizer tok = new Tokenizer(str, '.');
            int year = Integer.parseInt(tok.nextToken());
            int month = Integer.parseInt(tok.nextToken());
            int day = Integer.parseInt(tok.nextToken());


            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DATE, day);

            out = calendar.getTime();


            System.out.println("Parsed string to: " + out.toString());

            System.err.println("***************Try to parse date. str=" + str + ", date:" + out);


            return out;
        }
        return out;
    }

    /**
     * Truncates toward zero rather than rounding: one decimal above 100, two decimals otherwise,
     * then a trailing ".0" is dropped. For example 123.456 gives "123.4", 12.345 gives "12.34" or
     * lower through float error, 5 gives "5" and -2000 gives "-2000".
     */
    public static String formatNumber(float n) {
        String str;
        if (n > 100f) {
            str = Float.toString(((int)(n*10f))/10f);
        } else {
            str = Float.toString(((int) (n * 100f)) / 100f);
        }

        if (".0".equals(str.substring(str.length()-2))){
            str = str.substring(0, str.length()-2);

        }

        return str;
    }

    // drops the separator before the last digit, e.g. "12.5" -> 125
    public static int parseTenths(String n) {
        // Expects exactly one character after the separator. "12.25" becomes "12.5" and fails to
        // parse, and a one-character input makes substring throw.
        return Integer.parseInt(n.substring(0, n.length() - 2) + n.substring(n.length() - 1, n.length()));
    }

    /**
     * Divides by 1024 while the value is above 1023, up to the largest unit, then formats it with
     * formatNumber and a Russian unit label. For example 1536 gives 1.5 kilobytes, and 1023 stays
     * in bytes.
     */
    public static String formatSize(long n) {
        if (n > 1023f) {
            float kbytes = n / 1024f;

            if (kbytes > 1023f) {
                float mbytes = kbytes / 1024f;

                if (mbytes > 1023f) {
                    float gbytes = mbytes / 1024f;

                    return formatNumber(gbytes) + " " + "ГБайт";

                } else {
                    return formatNumber(mbytes) + " " + "МБайт";
                }

            } else {
                return formatNumber(kbytes) + " " + "КБайт";
            }

        } else {
            return formatNumber(n) + " " + "Байт";
        }
    }

    /**
     * Height is divided by 100, so it is taken in centimetres and the result is weight over metres
     * squared: 70 and 175 give 70 / 3.0625, about 22.86.
     */
    public static float calcBmi(float weight, float height) {
        height = (height / 100f);

        return weight / (height * height);
    }

    /**
     * Returns one of two linear formulas in weight, height and age, chosen by isFemale; birthdate
     * is in epoch milliseconds. For a male with weight 70, height 175 and age 30: 66 + 959 + 875 -
     * 204 = 1696.
     */
    public static float calcBmr(long birthdate, boolean isFemale, float height, float weight) {
        // Age in whole years: the long divisions truncate before the value becomes a float, and
        // every year counts as 365 days.
        float age = (new Date().getTime() - birthdate) / 1000 / 3600 / 24 / 365;

        if (!isFemale) {
            return (float) (66 + 13.7 * weight + 5 * height - 6.8 * age);
        } else {
            return (float) (655 + 9.6 * weight + 1.8 * height - 4.7 * age);
        }
    }

    /**
     * BMR times the activity factor, truncated to int, so 1696 with factor 1.2 gives 2035. Any
     * exception in the computation yields 0.
     */
    public static int calcDailyCalories(long birthdate, boolean isFemale, float height, float weight, float factor) {
        try {
            return (int) ((double) calcBmr(birthdate, isFemale, height, weight) * factor);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Converts weight to pounds (divided by 0.4536) and lengths to inches (divided by 2.54),
     * estimates lean mass, and returns the remaining fat mass as a percentage of weight. Hips,
     * forearm and wrist count only when isFemale is true. Male example with weight 80 and waist
     * 90: 176.37 lbs, 35.43 in, lean mass 138.20, fat 38.17, about 21.6 percent.
     */
    public static float calcBodyFat(float weight, float waist, boolean isFemale, float hips, float forearm, float wrist) {
        double weightLbs = weight / 0.4536;
        double waistIns = waist / 2.54;

        double leanBodyMass;
        if (!isFemale) {
            leanBodyMass = weightLbs * 1.082 + 94.42 - waistIns * 4.15;
        } else {
            leanBodyMass = weightLbs * 0.732 + 8.987 + (wrist / 2.54) / 3.14 - waistIns * 0.157 - (hips / 2.54) * 0.249 + (forearm / 2.54) * 0.434;
        }
        double fatMassLbs = weightLbs - leanBodyMass;
        return (float) (fatMassLbs * 100 / weightLbs);
    }

    public static int calcDaysToTargetWeight(float currentWeight, float targetWeight, float dailyDeficit) {
        // -1 means the current weight is already at or below the target.
        if (currentWeight <= targetWeight) {
            return -1;
        }
        // A dailyDeficit of 0 makes the division infinite, and the int cast then gives
        // Integer.MAX_VALUE. A negative deficit gives a negative count.
        double weightToLose = currentWeight - targetWeight;
        // For example 2 kg to lose and a daily deficit of 70: 2 * 2.2 * 3500 / 70 = 220.
        return (int) (weightToLose * 2.2f * 3500 / dailyDeficit);
    }

    // derives a six-digit key from the platform properties
    public static String deviceKey() {
        String mid = null;
        // Reads each listed property in order and stops at the first value longer than one
        // character.
        for (int i = 0; i < imeiProperties.length; i++) {
            mid = System.getProperty(imeiProperties[i]);
            if (mid != null && mid.length() > 1) {
                break;
            }
        }

        String imei = "";
        if (imei == null || imei.length() <= 0) {
            // The key is computed from these three properties joined together; an absent property
            // adds the text "null".
            imei = System.getProperty("microedition.profiles") + System.getProperty("microedition.configuration") + System.getProperty("microedition.platform");
            if (imei == null || imei.length() <= 0) {
                imei = "motherfucker";
            }
        }
        byte[] bb = imei.getBytes();

        // Sums each byte squared times its position times 31, so the first byte adds nothing.
        long invariant = 0;
        try {
            for (int i = 0; i < bb.length; i++) {
                invariant += bb[i] * bb[i] * i * 31;
            }
        } catch (Exception ex) {
        }

        // Keeps the last six digits when the sum is above 1000000, then raises values under 100000
        // by 100000, so the result lies in 100000..1000000. For example 1234589 becomes 234589.
        if (invariant > 1000000) {
            invariant -= (invariant / 1000000) * 1000000;
        }
        if (invariant < 100000) {
            invariant += 100000;
        }
        char[] chars = Long.toString(invariant).toCharArray();
        // Every 9 becomes 0 and every 8 becomes 7, so the key never holds 8 or 9: 234589 becomes
        // 234570.
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '9') {
                chars[i] = '0';
            }
            if (chars[i] == '8') {
                chars[i] = '7';
            }
        }
        return new String(chars);
    }

    static {
        imeiProperties = new String[]{
            "phone.imei",
            "imei",
            "com.nokia.IMEI",
            "com.nokia.mid.imei",
            "com.sonyericsson.imei",
            "IMEI",
            "com.motorola.IMEI",
            "com.samsung.imei",
            "com.siemens.imei",
            "com.siemens.IMEI",
            "com.lge.imei"
        };
    }
}
