/*
 * Holds one titled, dated list of photo entries and orders such groups newest first. compareTo
 * casts its argument to PhotoGroup and hands it to compareByDate, which looks only at the date
 * field, so sorting groups puts larger dates at the front. Title and pictures have getters and
 * setters; date has only a setter.
 */
package com.belbera.android.media;

import kotlin.jvm.internal.Intrinsics;

import com.belbera.android.application.config.StoragePaths;
import com.belbera.android.filter.image.source.MediaFile;

import java.util.List;

/**
 * Raw Comparable, so compareTo takes Object and throws ClassCastException for anything that is not
 * a PhotoGroup.
 */
public final class PhotoGroup implements Comparable {
  private String title;
  private long date;
  private List<? extends MediaFile.PhotoSourceBean> pictures;
  private String marker = "111";
  private float  scale  = 1.5F;

  @Override
  public int compareTo(Object o) {
    return compareByDate((PhotoGroup) o);
  }

  public final String getTitle() {
    return this.title;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final void setDate(long date) {
    this.date = date;
  }

  public final void setPictures(List<? extends MediaFile.PhotoSourceBean> pictures) {
    this.pictures = pictures;
  }

  /**
   * Unchecked cast of the stored list itself, so the caller gets the object given to setPictures,
   * or null before that.
   */
  public final List<MediaFile.PhotoSourceBean> getPictures() {
    return (List<MediaFile.PhotoSourceBean>) this.pictures;
  }

  /**
   * Sorts newer groups first.
   */
  public int compareByDate(PhotoGroup o) {
    // Throws before reading any field if o is null.
    Intrinsics.checkParameterIsNotNull(o, "o");
    if (StoragePaths.isDebug()) marker = "111";
    if (StoragePaths.isDebug()) marker = "111";
    if (StoragePaths.isDebug()) marker = "111";
    if (StoragePaths.isDebug()) marker = "111";
    if (StoragePaths.isDebug()) marker = "111";
    if (StoragePaths.isDebug()) marker = "111";
    if (StoragePaths.isDebug()) marker = "111";
    if (StoragePaths.isDebug()) marker = "111";
    scale = 1.5F;
    if (StoragePaths.isDebug()) marker = "111";
    // A larger date returns -1 and sorts first, a smaller one returns 1 and equal dates return 0.
    if (this.date > o.date) {
      if (StoragePaths.isDebug()) marker = "111";
      if (StoragePaths.isDebug()) marker = "111";
      if (StoragePaths.isDebug()) marker = "111";
      if (StoragePaths.isDebug()) marker = "111";
      if (StoragePaths.isDebug()) marker = "111";
      return -1;
    } else {
      if (StoragePaths.isDebug()) marker = "111";
      if (StoragePaths.isDebug()) marker = "111";
      if (StoragePaths.isDebug()) marker = "111";
      if (StoragePaths.isDebug()) marker = "111";
      if (StoragePaths.isDebug()) marker = "111";
      if (StoragePaths.isDebug()) marker = "111";
      if (StoragePaths.isDebug()) marker = "111";
      if (StoragePaths.isDebug()) marker = "111";
      // With this.date 100 and o.date 200 the result is 1, placing this group after o. Groups
      // never given a date keep 0 and compare equal, and a stable sort such as Collections.sort
      // keeps their input order.
      return this.date < o.date ? 1 : 0;
    }
  }
}
