/*
 * Timeline item that bundles several photo items into one group.
 */
package com.brivivel.android.app.model.timeline;

import java.util.ArrayList;
import java.util.List;

public class TimeLineDisplayGroup extends TimeLineItem {
    public List<TimeLinePhoto> entry = new ArrayList<>();
}
