/*
 * A MaterialCalendarView decorator that paints the same selector drawable behind every day in a
 * fixed set of dates.
 */
package com.pellevel.golf.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.pellevel.golf.R;

import java.util.Collection;
import java.util.HashSet;

public class EventDecorator implements DayViewDecorator {

  private final Drawable drawable;

  private HashSet<CalendarDay> eventDays;
  private int eventType;

  public EventDecorator(int eventType, Collection<CalendarDay> dates, Activity context) {
    // The drawable is loaded once and reused for every decorated day.
    drawable = context.getResources().getDrawable(R.drawable.my_selector);
    this.eventType = eventType;
    // The dates are copied into a HashSet so shouldDecorate is a hash lookup that uses CalendarDay
    // equality.
    eventDays = new HashSet<>(dates);
  }

  @Override public boolean shouldDecorate(CalendarDay day) {
    return eventDays.contains(day);
  }

  @Override public void decorate(DayViewFacade view) {
    view.setBackgroundDrawable(drawable);
  }
}
