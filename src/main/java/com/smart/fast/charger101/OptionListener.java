package com.smart.fast.charger101;

/**
 * Receives the choices of the option dialogs (ActionDismiss, ConfirmOption and
 * SelectOptionClickListener); T is the type of ChoiceDialog.option.
 */
public interface OptionListener<T> {
    void onAction();

    void onConfirm(T option);

    void onSelect(T option);
}
