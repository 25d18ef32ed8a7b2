/*
 * Shows the passes saved in TicketStore and lets the user add one by scanning a QR code or by
 * looking up an order by email and order number. It can also open the purchase URL in a browser.
 * Both add paths start an activity for a result, build a verification URL and ask
 * BitmapNetworkLoader for an image under a request ID. The returned bitmap becomes a stored Ticket
 * unless the store already holds an equal one. The fragment registers as the loader's listener on
 * resume and on activity results, and unregisters on pause. On resume, the ticket rows are
 * rebuilt, and a request still in progress reopens its progress dialog.
 */
package com.velnotra.saltlakecomiccon.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.kr4.kr4lib.adapters.ListRowAdapter;
import com.kr4.kr4lib.listrows.ListRow;
import com.kr4.simplenetworking.BitmapNetworkLoader;
import com.kr4.simplenetworking.listener.BitmapNetworkListener;
import com.velnotra.saltlakecomiccon.R;
import com.velnotra.saltlakecomiccon.activities.FindOrderActivity;
import com.velnotra.saltlakecomiccon.activities.detail.TicketDetailActivity;
import com.velnotra.saltlakecomiccon.activities.tickets.ScanTicketActivity;
import com.velnotra.saltlakecomiccon.listrows.IconRow;
import com.velnotra.saltlakecomiccon.model.Ticket;
import com.velnotra.saltlakecomiccon.store.EventConfiguration;
import com.velnotra.saltlakecomiccon.store.TicketStore;

import java.util.ArrayList;
import java.util.List;

public class TicketFragment extends Fragment implements View.OnClickListener, BitmapNetworkListener, OnItemClickListener
{
	/**
	 * Also returned by getContainerTag and passed to the loader with every request.
	 */
	private static final String TAG = "TicketFragment";
	private static final int ACTIVITY_REQUEST_CODE_SCAN = 9001;
	/**
	 * These codes tell onActivityResult which child activity returned. Item clicks also start
	 * their activity with the SCAN code.
	 */
	private static final int ACTIVITY_REQUEST_CODE_FIND = 9002;
	
	private View scanQRContainer;
	private View findOrderContainer;
	private View purchaseTicketsButton;
	private View noTicketsText;
	private ListView ticketListView;
	
	/**
	 * Each loader request is tagged with one of these IDs. The loader hands the ID back in
	 * callbacks and from registerListener, and it picks the progress dialog text.
	 */
	private static final String REQUEST_ID_AUTHORIZE_CODE = "REQUEST_ID_AUTHORIZE_CODE";
	private static final String REQUEST_ID_AUTHORIZE_ORDER = "REQUEST_ID_AUTHORIZE_ORDER";
	
	private ProgressDialog progressDialog;
	private ListRowAdapter ticketListAdapter;
	List<ListRow> ticketRows;
	/**
	 * Holds the scanned code while its authorization runs. It is cleared when that request
	 * succeeds or when any request fails.
	 */
	private String currentAuthCode = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_ticket, container, false);
		
		// Don't try to use the camera if the device doesn't have one
		boolean hasCamera = false;
		int numberOfCameras = Camera.getNumberOfCameras();
		if (numberOfCameras > 0)
		{
			hasCamera = true;
		}
		
		scanQRContainer = rootView.findViewById(R.id.scanQRContainer);
		findOrderContainer = rootView.findViewById(R.id.findOrderContainer);
		ticketListView = (ListView)rootView.findViewById(R.id.ticketListView);
		noTicketsText = rootView.findViewById(R.id.noTicketsText);
		purchaseTicketsButton = rootView.findViewById(R.id.purchaseTicketsButton);
		scanQRContainer.setOnClickListener(this);
		findOrderContainer.setOnClickListener(this);
		purchaseTicketsButton.setOnClickListener(this);
		
		ticketListAdapter = new ListRowAdapter(getActivity());
		ticketListView.setAdapter(ticketListAdapter);
		ticketListView.setOnItemClickListener(this);
		
		if (!hasCamera)
		{
			scanQRContainer.setVisibility(View.GONE);
		}
		
		return rootView;
	}
	
	/**
	 * Rebuilds every row from the store in store order, titled from 1. Three tickets give "Pass 1"
	 * to "Pass 3", so a row's position equals the ticket's index in the store.
	 */
	private void setupTicketRows()
	{
		List<Ticket> tickets = TicketStore.getInstance(getActivity()).getTickets();
		ticketRows = new ArrayList<ListRow>();
		for (int i=0; i<tickets.size(); i++)
		{
			Ticket ticket = tickets.get(i);
			IconRow row = new IconRow();
			row.setIconBitmap(ticket.getQRImage());
			row.setTitle("Pass "+(i+1));
			ticketRows.add(row);
		}
		
		ticketListAdapter.setRows(ticketRows);
		
		// With an empty store, the list is replaced by the no-tickets text.
		if (ticketRows.size() == 0)
		{
			ticketListView.setVisibility(View.GONE);
			noTicketsText.setVisibility(View.VISIBLE);
		}
		else
		{
			ticketListView.setVisibility(View.VISIBLE);
			noTicketsText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		// Stops callbacks reaching the fragment while paused. onResume reopens the dialog if the
		// request is still running.
		BitmapNetworkLoader.getInstance().unregisterListener(this);
		hideProgressDialog();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		setupTicketRows();
		// Returns the ID of a request still in progress, or null when none is running.
		String inProgressID = BitmapNetworkLoader.getInstance().registerListener(this);
		
		if (inProgressID != null)
		{
			showProgressDialogForRequestID(inProgressID);
		}
	}
	
	private void showProgressDialogForRequestID(String inProgressID)
	{
		// Any ID other than the code request gets the order lookup text.
		if (inProgressID.equals(REQUEST_ID_AUTHORIZE_CODE))
		{
			showProgressDialog("Authorizing QR Code", "Please wait...");
		}
		else
		{
			showProgressDialog("Looking up order", "Please wait...");
		}
	}
	
	private void showProgressDialog(String title, String text)
	{
		// One dialog is reused: an existing one is dismissed and shown again with new text, and it
		// is created only on first use.
		if (progressDialog != null)
			progressDialog.dismiss();
		else
			progressDialog = new ProgressDialog(getActivity());
		
		progressDialog.setTitle(title);
		progressDialog.setMessage(text);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}
	
	private void hideProgressDialog()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View view)
	{
		// Matches by identity against the views stored in onCreateView.
		if (view == scanQRContainer)
		{
			Intent i = new Intent(getActivity(), ScanTicketActivity.class);
			startActivityForResult(i, ACTIVITY_REQUEST_CODE_SCAN);
		}
		else if (view == findOrderContainer)
		{
			Intent i = new Intent(getActivity(), FindOrderActivity.class);
			startActivityForResult(i, ACTIVITY_REQUEST_CODE_FIND);
		}
		else if (view == purchaseTicketsButton)
		{
			String url = EventConfiguration.getInstance(getActivity()).getPurchaseTicketsURL();
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Registers here as well, since a request may start below before onResume has registered
		// the listener.
		BitmapNetworkLoader.getInstance().registerListener(this);
		
		// Cancelled results and unknown request codes are ignored. A RESULT_OK scan is expected to
		// carry a "QR" extra.
		if (requestCode == ACTIVITY_REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK)
		{
			String code = data.getStringExtra("QR");
			verifyQRCode(code);
		}
		else if (requestCode == ACTIVITY_REQUEST_CODE_FIND && resultCode == Activity.RESULT_OK)
		{
			String emailAddress = data.getStringExtra("emailAddress");
			String orderNumber = data.getStringExtra("orderNumber");
			verifyOrder(emailAddress, orderNumber);
		}
	}
	
	private void verifyQRCode(String code)
	{
		currentAuthCode = code;
		showProgressDialogForRequestID(REQUEST_ID_AUTHORIZE_CODE);
		// The code becomes the last path segment. For example, base ".../verify" and code "ABC"
		// give ".../verify/ABC".
		String verifyURL = String.format("%s/%s", EventConfiguration.getInstance(getActivity()).getQRVerificationURL(), code);
		BitmapNetworkLoader.getInstance().retrieveImage(getContainerTag(), REQUEST_ID_AUTHORIZE_CODE, verifyURL);
	}
	
	private void verifyOrder(String emailAddress, String orderNumber)
	{
		showProgressDialogForRequestID(REQUEST_ID_AUTHORIZE_ORDER);
		// Example: "<base>/<email>/<order>", with the values URL-encoded.
		String verifyURL = String.format("%s/%s/%s", EventConfiguration.getInstance(getActivity()).getOrderVerificationURL(), Uri.encode(emailAddress), Uri.encode(orderNumber));
		BitmapNetworkLoader.getInstance().retrieveImage(getContainerTag(), REQUEST_ID_AUTHORIZE_ORDER, verifyURL);
	}

	@Override
	public String getContainerTag()
	{
		return TAG;
	}
	
	private void showAlertDialog(String title, String message)
	{
		AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
    	adb.setTitle(title);
    	// The dialog cannot be cancelled; its OK button only closes it.
    	adb.setMessage(message)
    	.setCancelable(false)
    	.setPositiveButton("Ok",
    			new DialogInterface.OnClickListener()
    			{
    				public void onClick(DialogInterface dialog, int id)
    				{
    					
    				}
    			});
    	
    	
    	AlertDialog alertDialog = adb.create();
    	alertDialog.show();
	}
	
	@Override
	public void bitmapLoaded(String requestID, final Bitmap bitmap)
	{
		// On success the dialog is closed first, whichever request finished.
		hideProgressDialog();
		if (requestID.equals(REQUEST_ID_AUTHORIZE_CODE))
			currentAuthCode = null;
		
		// Duplicates are detected by comparing the returned bitmap with the stored tickets.
		if (TicketStore.getInstance(getActivity()).containsTicket(bitmap))
		{
			showAlertDialog("Not so fast", "You already added that pass to your device, please try again with a different ticket");
		}
		else
		{
			Ticket ticket = new Ticket(bitmap);
			TicketStore.getInstance(getActivity()).addTicket(ticket, getActivity());
			// Rows are rebuilt so the new pass appears at once.
			setupTicketRows();
			showAlertDialog("Congratulations!", "Your pass has been added, you are good to go!");
		}
	}

	@Override
	public void bitmapError(String requestID, String message)
	{
		// Any failure clears the pending code. Both request types show the same order-not-found
		// message.
		currentAuthCode = null;
		hideProgressDialog();
		showAlertDialog("Sorry", "Sorry.  That order was not found in the system.  Please check your confirmation email and try again.");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent i = new Intent(getActivity(), TicketDetailActivity.class);
		// The list position is sent as the ticket index, which matches the store order used in
		// setupTicketRows.
		i.putExtra("ticketIndex", position);
		startActivityForResult(i, ACTIVITY_REQUEST_CODE_SCAN);
	}
}
