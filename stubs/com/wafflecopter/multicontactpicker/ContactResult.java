// Stand-in for MultiContactPicker's ContactResult (com.wafflecopter.multicontactpicker): one picked contact; the app reads nothing from it.
package com.wafflecopter.multicontactpicker;

public class ContactResult {
}
