/*
 * Creates an activity that only hides its action bar when created and sets no layout of its own.
 */
package com.quarevex.order;

import android.app.Activity;
import android.os.Bundle;

public class PublishedEvaluation extends Activity {

 @Override
 protected void onCreate(Bundle savedInstanceState) 
 {
  super.onCreate(savedInstanceState);
  this.getActionBar().hide();
 }
 
}
