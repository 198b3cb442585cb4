/*
 * Makes an EditText act as a date field. The constructor sets the field to open a DatePickerDialog
 * on click, and the chosen date is written back to the field. When a DatePikerListener is given,
 * the listener receives the date as yyyy-MM-dd and the field shows a locale medium-format date.
 * Without a listener, the field shows dd/MM/yyyy.
 */
package com.calvirix.cliente_controle.adapter.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Classe para seleção de data
 */
public class DatePikerDialog implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

	EditText _edtText; // Edit text é passado para a classe
	private int _year, _month, _day;
	private Context _context;
	private DatePikerListener datePikerListener;
	
	public DatePikerDialog(Context context, EditText edtText,DatePikerListener listener){
		_edtText = edtText;
		_edtText.setOnClickListener(this);
		_context = context;
		this.datePikerListener = listener;
	}
	
	public DatePikerDialog(Context context, EditText edtText){
		_edtText = edtText;
		_edtText.setOnClickListener(this);
		_context = context;
	}
	
	@Override
	public void onClick(View v) {
    	DatePickerDialog dateDialog;
    	// The dialog always opens on today's date, not on the date picked before.
    	final Calendar c = Calendar.getInstance();
        int year   = c.get(Calendar.YEAR);
        int month  = c.get(Calendar.MONTH);
        int day    = c.get(Calendar.DAY_OF_MONTH);
        
        dateDialog = new DatePickerDialog(_context, this,year, month, day);
        dateDialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
        _year   = year;
        _month  = month;
        _day    = day;
        updateDisplay();
	}
	
	private void updateDisplay(){
		 
		// Mês começa com 0
		String masterDate = String.format("%04d-%02d-%02d",_year,_month+1,_day);
		// Stays empty if the Joda parse or format throws, because the catch ignores the error, and
		// with a listener the field is then set to blank text.
		String datee ="";
		
		try{
			DateTimeFormatter fmt = DateTimeFormat.mediumDate();
			// Month index 2 from the picker becomes "03" in masterDate, which Joda reads as an ISO
			// date at midnight.
			LocalDateTime date = LocalDateTime.parse(masterDate);
			datee = fmt.print(date);
		}catch (Exception e){
		}

     	if(datePikerListener!=null){
     		datePikerListener.getDateString(masterDate);
			_edtText.setText(datee); // Coloca a data no Edit Text
		}else{
			// Shows the same values in day/month/year order, zero-padded: day 7 with month index 2
			// gives "07/03/" followed by the four-digit year.
			_edtText.setText(String.format("%02d/%02d/%04d",_day,_month+1,_year)); // Coloca a data no Edit Text
		}
	}

	public interface DatePikerListener{
		void getDateString(String date);
	}
}
