/*
 * Deletes every file whose path is in the static path list of CleanDetailFragment, then closes the
 * owner's dialog.
 */
package com.smart.fast.charger101;

import android.view.View;

import com.smart.fast.charger101.c.CleanDetailFragment;

import java.io.File;
import java.util.Iterator;

class DeleteFilesClickListener implements View.OnClickListener {
      final ChoiceDialog owner;

       DeleteFilesClickListener(ChoiceDialog owner) {
          this.owner = owner;
       }

       @Override//android.view.View.OnClickListener
       public void onClick(View view) {
          // The list is shared static state and is only read here, so its paths remain after the
          // files are removed.
          Iterator<String> it = CleanDetailFragment.files.iterator();
          while (it.hasNext()) {
              File file = new File(it.next());
              if (file != null) {
                  file.delete();
              }
          }
          this.owner.dialog.dismiss();
      }
  }
