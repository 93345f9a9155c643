/*
 * Static helpers used across the app. They turn objects into Java-serialized byte arrays and back,
 * which is how sensor lists arrive from the watch. They convert between ball counts and
 * "overs.balls" strings at six balls per over. They also turn a date filter name from
 * FilterConstants into a "dd-MM-yyyy" start date.
 */
package com.pellevel.golf.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomConverters {

  public static byte[] serialize(Object obj) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ObjectOutputStream os = new ObjectOutputStream(out);
    os.writeObject(obj);
    // Closing the object stream flushes it, so toByteArray returns the complete serialized form.
    os.close();
    return out.toByteArray();
  }

  public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
    Object object = null;
    // An empty array returns null at once, because an ObjectInputStream cannot read a header from
    // zero bytes. A null array throws NullPointerException here.
    if (data.length == 0) {
      return null;
    }
    ByteArrayInputStream in = new ByteArrayInputStream(data);
    ObjectInputStream is = new ObjectInputStream(in);
    object = is.readObject();

    return object;
  }

  public static int parseOverInBalls(int overs, int balls) {
    int TOTAL_BALLS_IN_OVER = 6;
    // For example, 2 overs and 3 balls give 15.
    return overs * TOTAL_BALLS_IN_OVER + balls;
  }

  public static String parseBallsInOver(int totalBalls) {
    int TOTAL_BALLS_IN_OVER = 6;
    // A multiple of six is shown as the last ball of the previous over: 12 gives "1.6" and 13
    // gives "2.1". A total of 0 gives "-1.6".
    int balls = totalBalls % TOTAL_BALLS_IN_OVER == 0 ? TOTAL_BALLS_IN_OVER : totalBalls % TOTAL_BALLS_IN_OVER;
    int overs = totalBalls / TOTAL_BALLS_IN_OVER;
    overs = totalBalls % TOTAL_BALLS_IN_OVER == 0 ? overs - 1 : overs;
    return new StringBuilder().append(Integer.toString(overs))
        .append(".")
        .append(Integer.toString(balls))
        .toString();
  }

  // splits an "overs.balls" string into its two numbers
  public static int[] parseBallsInOver(String overInBalls) {
    int[] ballsInOver = new int[2];

    // The dot is escaped because split takes a regex. "1.6" gives {1, 6]; a string without a dot
    // throws ArrayIndexOutOfBoundsException.
    String[] numbers = overInBalls.split("\\.");
    ballsInOver[0] = Integer.parseInt(numbers[0]);
    ballsInOver[1] = Integer.parseInt(numbers[1]);
    return ballsInOver;
  }

  //handling exception case for lowerBound = total => hence printed as 0.1
  public static String overRangeCalculation(int total, int countSizeAsInt) {
    // With total 30 and count 6 the result is parseBallsInOver(24), which is "3.6". When total is
    // not above the count, the result is FilterConstants.LOWER_BOUND_OVER.
    return (total > countSizeAsInt) ? parseBallsInOver(total - countSizeAsInt)
        : FilterConstants.LOWER_BOUND_OVER;
  }

  public static String currentDate() {
    // A new SimpleDateFormat is built on each call because the class is not thread-safe to share.
    DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
    Date currentDate = new Date();
    String currentDateAsString = df.format(currentDate).toString();
    return currentDateAsString;
  }

  public static int dateFilterToDays(String dateFilter) {
    //this function provides the number of days between the current date and provided period.
    //If from start time period is expected then -1 is returned.
    int numberOfDays = 0;

    // Names are matched ignoring case. An unrecognised name falls through and returns 0, the same
    // as Today.
    if (dateFilter.equalsIgnoreCase(FilterConstants.TODAY)) numberOfDays = 0;
    else if (dateFilter.equalsIgnoreCase(FilterConstants.THIS_WEEK)) {
      numberOfDays = FilterConstants.WEEK;
    } else if (dateFilter.equalsIgnoreCase(FilterConstants.THIS_MONTH)) {
      numberOfDays = FilterConstants.MONTH;
    } else if (dateFilter.equalsIgnoreCase(FilterConstants.ALL_TIME)) {
      numberOfDays = -1;
    }
    return numberOfDays;
  }

  public static String datePeriodCalculation(String dateFilter) {
    DateFormat df = new SimpleDateFormat("dd-MM-yyyy");

    String startDate;

    int numberOfDays = dateFilterToDays(dateFilter);

    if (numberOfDays == -1) {
      startDate = FilterConstants.EPOCH_TIME;
    } else {
      Calendar c = Calendar.getInstance();
      // Subtracts the day count from now, so This Week gives the date 7 days earlier.
      c.add(Calendar.DATE, -1 * numberOfDays);
      startDate = df.format(c.getTime()).toString();
    }

    return startDate;
  }
}
