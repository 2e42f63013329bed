package unnamed;

import java.util.Date;

/**
 * Pipe-delimited record. parse reads fields in exactly the order serialize writes them, so both
 * must change together.
 */
public final class Record {
   private String name;
   private String description;
   public static String NULL_STRING = "null";
   private float minimum;
   private float maximum;
   private float average;
   private float spread;
   private float scale;
   private Date dueDate;
   private boolean completed;
   private int count;
   private int total;
   private String status;
   public static int STATE_IDLE = 0;
   public static int STATE_ACTIVE = 1;
   private int priority;
   private Date timestamp;
   private boolean flagged;

   public Record() {
      // Status defaults to the text "null", and setStatus maps null or empty input to the same
      // text.
      this.status = NULL_STRING;
      this.priority = 0;
   }

   public final String getName() {
      return this.name;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final String getDescription() {
      return this.description;
   }

   public final void setDescription(String description) {
      this.description = description;
   }

   public final float getMinimum() {
      return this.minimum;
   }

   public final void setMinimum(float minimum) {
      this.minimum = minimum;
   }

   public final float getMaximum() {
      return this.maximum;
   }

   public final void setMaximum(float maximum) {
      this.maximum = maximum;
   }

   public final float getAverage() {
      return this.average;
   }

   public final void setAverage(float average) {
      this.average = average;
   }

   public final float getSpread() {
      return this.spread;
   }

   public final void setSpread(float spread) {
      this.spread = spread;
   }

   public final float getScale() {
      return this.scale;
   }

   public final void setScale(float scale) {
      this.scale = scale;
   }

   public final Date getDueDate() {
      return this.dueDate;
   }

   public final void setDueDate(Date dueDate) {
      this.dueDate = dueDate;
   }

   public final boolean isCompleted() {
      return this.completed;
   }

   public final void setCompleted(boolean completed) {
      this.completed = completed;
   }

   public final int getCount() {
      return this.count;
   }

   public final void setCount(int count) {
      this.count = count;
   }

   public final int getTotal() {
      return this.total;
   }

   public final void setTotal(int total) {
      this.total = total;
   }

   /**
    * Null or empty input changes nothing. Any exception ends parsing silently: fields assigned
    * before the failing token keep their new values, and the rest keep their old ones.
    */
   public final void parse(String data) {
      if(data != null && data.length() != 0) {
         try {
            Tokenizer tokens = new Tokenizer(data, "|");
            this.name = tokens.nextToken();
            this.description = tokens.nextToken();
            // serialize writes an empty or unset login and password as NULL_STRING.
            if(NULL_STRING.equals(this.name)) this.name = null;
            if(NULL_STRING.equals(this.description)) this.description = null;
            // serialize writes the boolean as "true" or "false", so a case-insensitive match reads
            // it back.
            this.completed = "true".equalsIgnoreCase(tokens.nextToken());
            this.minimum = Float.valueOf(tokens.nextToken()).floatValue();
            this.maximum = Float.valueOf(tokens.nextToken()).floatValue();
            this.average = Float.valueOf(tokens.nextToken()).floatValue();
            this.spread = Float.valueOf(tokens.nextToken()).floatValue();
            this.scale = Float.valueOf(tokens.nextToken()).floatValue();
            this.dueDate = AppUtils.parseDate(tokens.nextToken());
            this.count = Integer.valueOf(tokens.nextToken()).intValue();
            this.total = Integer.valueOf(tokens.nextToken()).intValue();
            this.status = tokens.nextToken();
            this.priority = Integer.parseInt(tokens.nextToken());
            this.timestamp = new Date(Long.parseLong(tokens.nextToken()));
            // the flag field is optional in older data
            if(tokens.hasMore) {
               // Only "t" is true, matching the "t" or "f" that serialize writes.
               this.flagged = "t".equals(tokens.nextToken());
            }

         } catch (Exception e) {
         }
      }
   }

   public final String serialize() {
      StringBuffer buffer;
      // Empty text would vanish between two "|" on parsing, so it is written as NULL_STRING.
      (buffer = new StringBuffer()).append("".equals(this.name) ? NULL_STRING : this.name);
      buffer.append("|");
      buffer.append("".equals(this.description) ? NULL_STRING : this.description);
      buffer.append("|");
      buffer.append(this.completed);
      buffer.append("|");
      buffer.append(this.minimum);
      buffer.append("|");
      buffer.append(this.maximum);
      buffer.append("|");
      buffer.append(this.average);
      buffer.append("|");
      buffer.append(this.spread);
      buffer.append("|");
      buffer.append(this.scale);
      buffer.append("|");
      buffer.append(AppUtils.formatDate(this.dueDate));
      buffer.append("|");
      buffer.append(this.count);
      buffer.append("|");
      buffer.append(this.total);
      buffer.append("|");
      buffer.append(this.status);
      buffer.append("|");
      buffer.append(this.priority);
      buffer.append("|");
      // Every call restamps the timestamp with the current time, so serializing also changes
      // getTimestamp.
      this.timestamp = new Date();
      buffer.append(this.timestamp.getTime());
      buffer.append("|");
      buffer.append(this.flagged?"t":"f");
      // The output ends with a trailing "|" after the flag field.
      buffer.append("|");
      return buffer.toString();
   }

   public final String getStatus() {
      return this.status;
   }

   public final void setStatus(String status) {
      if(status != null && status.length() != 0) {
         this.status = status;
      } else {
         this.status = "null";
      }
   }

   public final int getPriority() {
      return this.priority;
   }

   public final void setPriority(int priority) {
      this.priority = priority;
   }

   public final Date getTimestamp() {
      return this.timestamp;
   }

   public final void setTimestamp(Date timestamp) {
      this.timestamp = timestamp;
   }

   public final boolean isFlagged() {
      return this.flagged;
   }

   public final void setFlagged(boolean flagged) {
      this.flagged = flagged;
   }
}
