// Stand-in for materialdatetimepicker's clock face (com.wdullaer.materialdatetimepicker.time
// .RadialPickerLayout). The stand-in dialog uses the platform's picker, so none is ever made and
// onTimeSet receives null for it.
package com.wdullaer.materialdatetimepicker.time;

public class RadialPickerLayout {
}
