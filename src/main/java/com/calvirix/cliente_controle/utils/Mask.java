/*
 * Formats and unformats text with masks in which each '#' takes one input character and every
 * other character is copied literally. unmask strips separator characters, mask lays a string over
 * a mask, and insert returns a TextWatcher that reformats an EditText on each change by unmasking
 * its text, rebuilding it against the mask and writing it back.
 */
package com.calvirix.cliente_controle.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class Mask {


	public static String CELULAR_MASK = "(##) #####-####";
	public static String TEL_MASK = "(##) ####-####";
	public static String CNPJ_MASK = "##.###.###/####-##";
	public static String CPF_MASK = "###.###.###-##";
	public static String RG_MASK = "##.###.###-#";
	public static String IE_MASK = "###.###.###.###";
	public static String HORA_MASK = "##:##";
	public static String CEP_MASK = "#####-###";
	public static String DATE_ANIVER_US = "####-##-##";
	public static String DATE_ANIVER_BR = "##/##/####";






	/**
	 * The method remove the characters ., -, /, (, ), <space>, ",", ":", that was used in
	 * mask method.
	 *
	 * @param text
	 *            CPF, Telfone, CEP, RG or another text masked.
	 * @return text without mask.
	 */
	public static String unmask(final String text) {
		// Removes exactly the eight characters isASign accepts; letters, digits and '#' remain,
		// e.g. "(11) 9876-5432" becomes "1198765432".
		return text
				.replaceAll("[.]", "")
				.replaceAll("[-]", "")
				.replaceAll("[/]", "")
				.replaceAll("[(]", "")
				.replaceAll("[)]", "")
				.replaceAll(" ", "")
				.replaceAll(",", "")
				.replaceAll(":", "");
	}

	/**
	 * The format of the mask for the phone number is "(##) ####-####"
	 * Use "#" to indicate a number, and ".", "(", ")", "-", "/", "<space>" to
	 * indicate any special characters.
	 *
	 */
	public static String mask(final String mask, final String text) {
		char[] maskChar = mask.toCharArray();
		String ret = "";
		// Stops at the first '#' with no text left, keeping literals before it: mask "(##)
		// ####-####" with "1198" gives "(11) 98"; surplus text is dropped.
		for (int i = 0, j = 0; i < maskChar.length; i++) {
			if (maskChar[i] == '#') {
				try {
					ret = ret + text.charAt(j++); // get text char
				} catch (Exception e) {
					break;
				}

			} else {
				ret = ret + maskChar[i];
			}
		}

		return ret;
	}

	public static TextWatcher insert(final String mask, final EditText ediTxt) {
		return new TextWatcher() {
			boolean isUpdating;
			String old = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					String str = unmask(s.toString());
					String mascara = "";
					// setText below re-enters this method; that nested call only records the new
					// digits as old and returns.
					if (isUpdating) {
						old = str;
						isUpdating = false;
						return;
					}
					int i = 0;
					for (char m : mask.toCharArray()) {
						if (m != '#') {
							// While deleting, separators after the last digit are skipped, so
							// "(11) 9" shortened to "(11) " renders as "(11".
							if ((str.length() == i) && (str.length() < old.length())) {

							}else {
								mascara += m;
							}
							continue;
						}
						try {
							mascara += str.charAt(i);
						} catch (Exception e) {
							break;
						}
						i++;
					}
					// Drops trailing separators when the number of digits did not change.
					if (mascara.length() > 0){
						char last = mascara.charAt(mascara.length() - 1);
						boolean isBeek = false;
						// Equal digit counts mean a separator was deleted; trailing separators go,
						// then one more character, so deleting the space in "(11) " leaves "(1".
						// Any exception is swallowed and the text stays as typed.
						while (isASign(last) && (str.length() == old.length())) {
							mascara = mascara.substring(0, mascara.length() - 1);
							last = mascara.charAt(mascara.length() - 1);
							isBeek = true;
						}
						if (mascara.length() > 0 && isBeek){
							mascara = mascara.substring(0, mascara.length() - 1);
						}

					}
					isUpdating = true;
					ediTxt.setText(mascara);
					ediTxt.setSelection(mascara.length());
				} catch (Exception e) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
	}

	public static boolean isASign(final char c) {
		return (c == '.' || c == '-' || c == '/' || c == '(' || c == ')' || c == ','|| c == ' ' || c == ':');
	}


}
