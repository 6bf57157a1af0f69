/*
 * Advances the owner's healthy-charging tip pager by one page and redraws its title, content and
 * arrow buttons; the page number lives in the owner's tipIndex, which the previous-tip listener
 * also moves.
 */
package com.smart.fast.charger101;

import android.view.View;

class NextTipClickListener implements View.OnClickListener {
      final ChoiceDialog owner;

       NextTipClickListener(ChoiceDialog owner) {
          this.owner = owner;
       }

       @Override//android.view.View.OnClickListener
       public void onClick(View view) {
          // The index stops at 4: a click on page 4 leaves it at 4 and redraws page 4 again.
          if (this.owner.tipIndex < 4) {
              this.owner.tipIndex++;
          }
          // previousTipButton is hidden only on tip 1, shown on tip 2; nextTipButton is shown on tip 3,
          // hidden on 4. An index outside 1..4 changes no view.
          switch (this.owner.tipIndex) {
              case 1:
                  this.owner.tipTitle.setText(R.string.healthy_charging_tips);
                  this.owner.tipContent.setText(R.string.healthy_charging_tips_content);
                  this.owner.previousTipButton.setVisibility(View.GONE);
                  break;
              // Page 2 re-shows previousTipButton, which page 1 hid.
              case 2:
                  this.owner.tipTitle.setText(R.string.healthy_charging_tips_1);
                  this.owner.tipContent.setText(R.string.healthy_charging_tips_1_content);
                  this.owner.previousTipButton.setVisibility(View.VISIBLE);
                  break;
              // Showing nextTipButton on page 3 restores it after a step back from page 4.
              case 3:
                  this.owner.tipTitle.setText(R.string.healthy_charging_tips_2);
                  this.owner.tipContent.setText(R.string.healthy_charging_tips_2_content);
                  this.owner.nextTipButton.setVisibility(View.VISIBLE);
                  break;
              // Example: from 3, a click makes tipIndex 4, shows the third tip strings and hides
              // nextTipButton.
              case 4:
                  this.owner.tipTitle.setText(R.string.healthy_charging_tips_3);
                  this.owner.tipContent.setText(R.string.healthy_charging_tips_3_content);
                  this.owner.nextTipButton.setVisibility(View.GONE);
                  break;
          }
      }
  }
