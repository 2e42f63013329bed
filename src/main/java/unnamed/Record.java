/*
 * Holds login, password, body measurements, birth date, sex, norm, activity index, meals text,
 * journal mode, timestamp and a flag. It converts them to and from one line separated by "|".
 * serialize writes the fifteen fields in a fixed order and parse reads them back in the same
 * order, so the two must change together. serialize also stamps the current time into timestamp,
 * so each saved line records when it was made.
 */
package unnamed;

import java.util.Date;

public final class Record {
   private String login;
   private String password;
   /**
    * Text standing for an absent value in the serialized line; parse turns it back into null for
    * login and password.
    */
   public static String NULL_STRING = "null";
   private float weight;
   private float height;
   private float waist;
   private float hips;
   private float chest;
   private Date birthDate;
   private boolean female;
   private int norm;
   private int activityIndex;
   private String meals;
   /**
    * Values for journalMode; the constructor's 0 is JOURNAL_SHORT.
    */
   public static int JOURNAL_SHORT = 0;
   public static int JOURNAL_FULL = 1;
   private int journalMode;
   private Date timestamp;
   private boolean debug;

   public Record() {
      // meals defaults to the text "null", and setMeals maps null or empty input to the same
      // text.
      this.meals = NULL_STRING;
      this.journalMode = 0;
   }

   public final String getLogin() {
      return this.login;
   }

   public final void setLogin(String login) {
      this.login = login;
   }

   public final String getPassword() {
      return this.password;
   }

   public final void setPassword(String password) {
      this.password = password;
   }

   public final float getWeight() {
      return this.weight;
   }

   public final void setWeight(float weight) {
      this.weight = weight;
   }

   public final float getHeight() {
      return this.height;
   }

   public final void setHeight(float height) {
      this.height = height;
   }

   public final float getWaist() {
      return this.waist;
   }

   public final void setWaist(float waist) {
      this.waist = waist;
   }

   public final float getHips() {
      return this.hips;
   }

   public final void setHips(float hips) {
      this.hips = hips;
   }

   public final float getChest() {
      return this.chest;
   }

   public final void setChest(float chest) {
      this.chest = chest;
   }

   public final Date getBirthDate() {
      return this.birthDate;
   }

   public final void setBirthDate(Date birthDate) {
      this.birthDate = birthDate;
   }

   public final boolean isFemale() {
      return this.female;
   }

   public final void setFemale(boolean female) {
      this.female = female;
   }

   public final int getNorm() {
      return this.norm;
   }

   public final void setNorm(int norm) {
      this.norm = norm;
   }

   public final int getActivityIndex() {
      return this.activityIndex;
   }

   public final void setActivityIndex(int activityIndex) {
      this.activityIndex = activityIndex;
   }

   /**
    * Fills the fields from a line made by serialize, in the same field order. Null or empty input
    * changes nothing. If reading any field throws, for example on a bad number, parsing stops
    * silently with the earlier fields already set and the rest unchanged.
    */
   public final void parse(String data) {
      if(data != null && data.length() != 0) {
         try {
            Tokenizer tokens = new Tokenizer(data, "|");
            this.login = tokens.nextToken();
            this.password = tokens.nextToken();
            // serialize writes an empty or unset login and password as NULL_STRING.
            if(NULL_STRING.equals(this.login)) this.login = null;
            if(NULL_STRING.equals(this.password)) this.password = null;
            // Only "true", in any case, makes female true; serialize writes the boolean as "true"
            // or "false".
            this.female = "true".equalsIgnoreCase(tokens.nextToken());
            this.weight = Float.valueOf(tokens.nextToken()).floatValue();
            this.height = Float.valueOf(tokens.nextToken()).floatValue();
            this.waist = Float.valueOf(tokens.nextToken()).floatValue();
            this.hips = Float.valueOf(tokens.nextToken()).floatValue();
            this.chest = Float.valueOf(tokens.nextToken()).floatValue();
            // AppUtils.parseDate has to accept what AppUtils.formatDate writes in serialize.
            this.birthDate = AppUtils.parseDate(tokens.nextToken());
            this.norm = Integer.valueOf(tokens.nextToken()).intValue();
            this.activityIndex = Integer.valueOf(tokens.nextToken()).intValue();
            this.meals = tokens.nextToken();
            this.journalMode = Integer.parseInt(tokens.nextToken());
            // The timestamp travels as milliseconds since the epoch, as Date.getTime gives it.
            this.timestamp = new Date(Long.parseLong(tokens.nextToken()));
            // the flag field is optional in older data
            if(tokens.hasMore) {
               this.debug = "t".equals(tokens.nextToken());
            }

         } catch (Exception e) {
         }
      }
   }

   /**
    * Writes every field followed by "|", in the order parse reads them. Example with defaults plus
    * weight 70 and height 180: null|null|false|70.0|180.0|0.0|0.0|0.0|, then the formatted birth
    * date, then |0|0|null|0|, then the current time in milliseconds and |f|.
    */
   public final String serialize() {
      StringBuffer buffer;
      // Empty text would vanish between two "|" on parsing, so it is written as NULL_STRING.
      (buffer = new StringBuffer()).append("".equals(this.login) ? NULL_STRING : this.login);
      buffer.append("|");
      buffer.append("".equals(this.password) ? NULL_STRING : this.password);
      buffer.append("|");
      buffer.append(this.female);
      buffer.append("|");
      // Floats are written in Float.toString form, such as 70.0, which Float.valueOf reads back.
      buffer.append(this.weight);
      buffer.append("|");
      buffer.append(this.height);
      buffer.append("|");
      buffer.append(this.waist);
      buffer.append("|");
      buffer.append(this.hips);
      buffer.append("|");
      buffer.append(this.chest);
      buffer.append("|");
      buffer.append(AppUtils.formatDate(this.birthDate));
      buffer.append("|");
      buffer.append(this.norm);
      buffer.append("|");
      buffer.append(this.activityIndex);
      buffer.append("|");
      buffer.append(this.meals);
      buffer.append("|");
      buffer.append(this.journalMode);
      buffer.append("|");
      // Serializing also updates timestamp to the current time, so getTimestamp afterwards returns
      // when the line was made.
      this.timestamp = new Date();
      buffer.append(this.timestamp.getTime());
      buffer.append("|");
      buffer.append(this.debug?"t":"f");
      buffer.append("|");
      return buffer.toString();
   }

   public final String getMeals() {
      return this.meals;
   }

   /**
    * Stores null or empty input as the text "null", equal to NULL_STRING, so this setter never
    * leaves meals null or empty.
    */
   public final void setMeals(String meals) {
      if(meals != null && meals.length() != 0) {
         this.meals = meals;
      } else {
         this.meals = "null";
      }
   }

   public final int getJournalMode() {
      return this.journalMode;
   }

   public final void setJournalMode(int journalMode) {
      this.journalMode = journalMode;
   }

   public final Date getTimestamp() {
      return this.timestamp;
   }

   public final void setTimestamp(Date timestamp) {
      this.timestamp = timestamp;
   }

   public final boolean isDebug() {
      return this.debug;
   }

   public final void setDebug(boolean debug) {
      this.debug = debug;
   }
}
