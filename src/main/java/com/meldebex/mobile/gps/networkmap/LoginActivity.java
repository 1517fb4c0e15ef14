/*
 * Runs the login screen. It collects a user name and password, sends them to a remote service in a
 * URL query string, parses the '#'-separated reply, and then leads to an update, licence, trial or
 * error dialog or on to MainActivity. Most state is kept in static fields, so the static response
 * handlers need only the reply text and reach the live activity through loginContext and
 * loginActivity. onCreate must run first, because it sets those references, the loading indicator
 * LH and the input fields that the static methods use. Saved credentials, language, launch count
 * and any stored purchase are kept in the private 'saveddata' SharedPreferences file.
 */
package com.meldebex.mobile.gps.networkmap;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.tasks.ClickHandler;

import app.listeners.PopupSpinnerDelegate;
import app.listeners.AlertButtonListener;
import app.listeners.DialogActionListener;
import app.listeners.AlertDialogClickListener;
import app.listeners.ActionClickListener2;
import app.listeners.RequestResultHandler;
import app.listeners.EditorActionHandler;
import app.listeners.CharFilterProvider;
import app.listeners.ServerRequestTask;
import app.listeners.LoadingIndicator;
import app.listeners.LoginButtonListener;
import app.listeners.LoginActionListener;
import app.listeners.LoginConfirmListener;
import app.listeners.ActionClickListener5;
import app.listeners.LoginDialogClickListener;

import app.callbacks.CallbackDispatcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Activity whose public static members also serve as shared login session state that code outside
 * this class can read. The static handlers below assume loginContext points at a live instance.
 */
public class LoginActivity extends AppCompatActivity
{
    public static LinearLayout backgroundLayout;
    /**
     * Login session values filled from the server reply. sessionId starts as "0" and is sent with
     * every login request. It is replaced by the id the server returns, whether the login
     * succeeded or was rejected.
     */
    public static String country,licenseKey,licenseType="",expiryDate="",todayDate="",currentVersion="",sessionId="0";
    public static EditText mUsername,mPassword;
    public static LoginActivity loginActivity;
    public TelephonyManager TM;
    /**
     * Holds the latest update or licence-status dialog so onResume and onDestroy can dismiss it.
     * showInfoDialog uses its own local Dialog, which this field does not track.
     */
    public static Dialog dialog;
    public static LoadingIndicator LH;
    /**
     * onCreate resets InfoFlag, webAccess, designerAccess, rememberFlag and trailFlag to false,
     * because static values outlive a single activity instance within the process. webAccess,
     * designerAccess, trailFlag and isRestrictedUser are then set from the login reply.
     */
    public static boolean InfoFlag,webAccess,rememberFlag,trailFlag,designerAccess,isOrgLogin,isRestrictedUser;
    public static String language = "en";
    public static LoginActivity loginContext;
    public static Button retry;
    /**
     * WrongAttempt counts rejected logins, and attemptLogin stops sending requests once it reaches
     * 3. userType defaults to 2, the same default loadSavedCredentials uses when nothing is
     * stored.
     */
    public static int WrongAttempt,accessLevel,userType =2,resultCode;
    public static String purchases,purchaseTime,purchaseDevice,purchaseEvent;
    /**
     * daysRemaining is the number of whole days from today to the licence expiry date, and it is
     * negative once the licence has expired. dateCheckStatus is field 18 of the login reply, and
     * only the value 0 lets the expiry logic run.
     */
    public static int daysRemaining=0,dateCheckStatus;
    public static String username,password,kmzUri,accountType;
    public static String displayName;
    public static double versionNumber;
    /**
     * pageStart and pageSize keep 1 and 25 unless the login reply carries parseable values in
     * fields 16 and 17. While launchCount is 0, loadSavedCredentials also opens the splash screen.
     */
    public static int launchCount=0,pageStart=1,pageSize=25;
    public Handler handler;
    public ClickHandler retryRunnable;
    public boolean retryFlag=false;
    /**
     * homeFlag advances on each Up press while it is below homeCount, and otherwise returns to 0.
     */
    public int homeCount=0,homeFlag=0;
    /**
     * Shared dd/MM/yyyy formatter. todayDate is written with this pattern so it can later be
     * parsed by the same pattern when daysRemaining is computed.
     */
    public static SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
    public static boolean renewalPending;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131492940);

        // Today's date as day/month/year text, later compared with the licence expiry date.
        Calendar c = Calendar.getInstance();
        df = new SimpleDateFormat("dd/MM/yyyy");
        todayDate = df.format(c.getTime());
        // The loading indicator must exist before any static handler calls LH.hide.
        LH = new LoadingIndicator(0);
        // Both static references point at this instance so the static handlers can show dialogs,
        // read resources and finish the activity. Each new instance overwrites them.
        loginActivity=LoginActivity.this;
        loginContext=LoginActivity.this;
        InfoFlag=false;
        webAccess=false;
        designerAccess=false;
        WrongAttempt=0;
        homeCount=0;
        homeFlag=0;
        daysRemaining=0;
        rememberFlag=false;
        trailFlag=false;
        renewalPending=false;
        retryFlag=false;
        // The Handler binds to the main thread's looper because onCreate runs there. attemptLogin
        // posts the delayed retryRunnable on it.
        handler = new Handler();
        retryRunnable = new ClickHandler(this,7);
        // The network's ISO country code becomes an English country name, for example "fr" gives
        // "France", and the name is capped at 30 characters. Any failure leaves country as it was,
        // and requestLogin replaces a null value with "Unknown".
        TM = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        if (TM != null)
        {
            try
            {
                String simCountry = TM.getNetworkCountryIso();
                Locale loc = new Locale("", simCountry);
                country  = loc.getDisplayCountry(Locale.US);
                if(country.length()>30)
                {
                    country = country.substring(0,30);
                }

            }
            catch(Exception e){
                e.printStackTrace();}}
        try{

            // getSupportActionBar returns null when the theme has no action bar. The resulting
            // NullPointerException is caught so the screen still loads.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.ic_app_logo);
            getSupportActionBar().setTitle("Network Map\u2122");
        }catch (Exception e){
            e.printStackTrace();
        }
        mUsername = (EditText) findViewById(R.id.logUn);
        mPassword = (EditText) findViewById(R.id.logPwd);
        CharFilterProvider provider=new CharFilterProvider();

        // Both fields get the same filters, from CharFilterProvider mode 10.
        mUsername.setFilters(provider.createInputFilters(10));
        mPassword.setFilters(provider.createInputFilters(10));

        // The integer passed to LoginActionListener selects the action. This button uses 0 and the
        // buttons below use 1 to 11, except the registration image, which uses
        // ActionClickListener2.
        Button mLog=findViewById(2131297280);
        mLog.setOnClickListener(new LoginActionListener(this,0));

        // EditorActionHandler mode 1 handles the keyboard action key on the password field.
        mPassword.setOnEditorActionListener(new EditorActionHandler(this,1));

        ImageView mReg=findViewById(2131297281);
        mReg.setOnClickListener(new ActionClickListener2(1));

        ImageView mForget=findViewById(2131297081);
        mForget.setOnClickListener(new LoginActionListener(this,1));

        // currentVersion is only recorded as text here. handleLoginResponse compares against its
        // own literal 8.8, so the two values have to change together.
        currentVersion = "8.8";
        // api to get latest version
        final String getLatestVersionURL = "http://api.example/Fibber/GetLastVersion";
        // Each space would become %20, but this address has none, so the string is unchanged.
        final String urlString = (getLatestVersionURL.replaceAll(" ", "%20"));
        // The latest-version lookup is started twice. The first is a ServerRequestTask tagged
        // "latestversion". The second is a Volley GET (method 0) queued on AppController; its
        // success goes to CallbackDispatcher mode 13 and its failure to RequestResultHandler mode
        // 5.
        new ServerRequestTask(this).execute(urlString, "receive", "latestversion");
        RequestResultHandler requestResultHandler = new RequestResultHandler(5);
        CallbackDispatcher delegateCallback = new CallbackDispatcher(this,13);
        StringRequest getVersionReq=new StringRequest(0,urlString,delegateCallback,requestResultHandler);
        AppController.getInstance().addToRequestQueue(getVersionReq);
        ImageButton mCity=findViewById(2131296853);
        mCity.setOnClickListener(new LoginActionListener(this,2));

        ImageButton mCountry=findViewById(2131296563);
        mCountry.setOnClickListener(new LoginActionListener(this,3));

        ImageButton mUser=findViewById(2131297890);
        mUser.setOnClickListener(new LoginActionListener(this,4));

        ImageButton mRegion=findViewById(2131298312);
        mRegion.setOnClickListener(new LoginActionListener(this,5));

        ImageButton mMrc=findViewById(2131296890);
        mMrc.setOnClickListener(new LoginActionListener(this,6));

        ImageButton mTerritory = findViewById(2131298202);
        mTerritory.setOnClickListener(new LoginActionListener(this,7));

        ImageButton mISO =findViewById(2131297162);
        mISO.setOnClickListener(new LoginActionListener(this,8));

        ImageButton mSite=findViewById(2131297868);
        mSite.setOnClickListener(new LoginActionListener(this,9));

        Button mTerms = findViewById(2131297487);
        mTerms.setOnClickListener(new LoginActionListener(this,10));

        // retry is static so handleLoginResponse can reveal it after a rejected login.
        retry=findViewById(2131296969);
        retry.setOnClickListener(new LoginActionListener(this,11));

        // kmzUri is reset on each creation so a file from an earlier launch is not passed on to
        // MainActivity.
        kmzUri="";
        Intent intent = getIntent();
        // When the app is opened to view a file, its URI is kept if it is KML or KMZ. That is
        // judged first by the URI's ending and otherwise by the MIME type the ContentResolver
        // reports. Objects.requireNonNull throws if the VIEW intent carries no data.
        if (intent!=null && Intent.ACTION_VIEW.equals(intent.getAction()))
        {
            Uri data = intent.getData();
            String uriString = Objects.requireNonNull(data).toString();
            String dataUri=intent.getData().toString();
            if(uriString.endsWith(".kml") || uriString.endsWith(".kmz"))
            {
                kmzUri = uriString;
            }
            else
            {
                ContentResolver contentResolver = loginContext.getContentResolver();
                // Content URIs often lack a file ending, so the reported MIME type is mapped back
                // to an extension. Each check puts the literal first, so a null extension simply
                // fails to match and kmzUri stays empty.
                String mimeType = contentResolver.getType(intent.getData());
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                if("kml".equals(extension) || "kmz".equals(extension))
                {
                    kmzUri = uriString;
                }
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // One menu item is hidden right after inflating.
        getMenuInflater().inflate(2131623945, menu);
        menu.findItem(2131296787).setVisible(false);
        return true;
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            // This item opens SplashScreenActivity on top of the login screen.
            case 2131297005:
            {
                Intent regScreen = new Intent(this,SplashScreenActivity.class);
                startActivity(regScreen);
                return true;
            }
            // Up is consumed here instead of being passed to the superclass, so it does not
            // navigate; it only advances homeFlag. With homeCount left at 0, as onCreate sets it,
            // homeFlag stays 0 on every press.
            case android.R.id.home:
            {
                if(homeCount>homeFlag)
                {
                    homeFlag=homeFlag+1;
                }
                else
                {
                    homeFlag=0;
                }
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // dialog is static, so it would otherwise keep a Dialog tied to this destroyed activity.
        // Dismissing it before clearing the field also closes its window.
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }
    @Override
    public final void onResume()
    {
        super.onResume();
        // Any update or licence-status dialog still showing is closed whenever the activity
        // returns to the foreground, including the first resume after onCreate.
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Looks for purchase data stored in 'saveddata'. If a purchase string exists, it shows a
     * non-cancelable prompt whose positive button receives the stored values, and returns true.
     * Otherwise it returns false and leaves purchases null.
     */
    public final boolean checkPendingPurchase()
    {
        SharedPreferences result = getSharedPreferences("saveddata", Context.MODE_PRIVATE);
        purchases = result.getString("purchases", null);
        purchaseTime = result.getString("purchaseTime", null);
        purchaseDevice = result.getString("purchaseDevice", null);
        purchaseEvent = result.getString("purchaseEvent", null);
        if (purchases != null)
        {
            String Title =getResources().getString(2131886422);
            String Message = getResources().getString(2131886899);

            String Purchases = purchases;
            String PurchaseName = purchaseTime;
            String PurchaseDevice = purchaseDevice;
            String PurchaseEvent = purchaseEvent;

            MaterialAlertDialogBuilder pAlert = new MaterialAlertDialogBuilder(loginContext);
            pAlert.setTitle(Title);
            pAlert.setMessage(Message);
            pAlert.setCancelable(false);

            pAlert.setPositiveButton(getResources().getString(2131886898), new PopupSpinnerDelegate(Purchases,PurchaseEvent,PurchaseName,PurchaseDevice));
            pAlert.setNegativeButton(getResources().getString(R.string.button_later), new LoginDialogClickListener(this,1));
            pAlert.create();
            pAlert.show();
            return true;
        }
        return false;
    }

    /**
     * Entry point for a login attempt. A blank user name only shows a toast; otherwise the typed
     * values become the static username and password.
     */
    public static void attemptLogin(LoginActivity activity) {
        if (mUsername.getText().toString().isEmpty()) {
            Toast.makeText(activity, activity.getResources().getString(2131887046), Toast.LENGTH_LONG).show();
        } else {
            username = mUsername.getText().toString();
            password = mPassword.getText().toString();
            // Only rejections counted in handleLoginResponse raise WrongAttempt. With 0, 1 or 2
            // the request goes out; after the third rejection (value 3) further taps are blocked.
            if (WrongAttempt < 3) {
                activity.requestLogin(username, password);
            } else {
                Toast.makeText(activity, activity.getResources().getString(2131886830), Toast.LENGTH_LONG).show();
                // too many failed attempts: allow a retry after 30 seconds
                if (!activity.retryFlag) {
                    activity.handler.removeCallbacks(activity.retryRunnable);
                    activity.handler.postDelayed(activity.retryRunnable, 30000L);
                    activity.retryFlag = true;
                }
            }
        }
    }

    /**
     * Restores stored settings and, if a user name is stored, logs in automatically with the
     * stored password. It requires onCreate to have run, since it uses mUsername, mPassword and
     * LH.
     */
    public final void loadSavedCredentials()
    {
        SharedPreferences result = getSharedPreferences("saveddata", Context.MODE_PRIVATE);
        username = result.getString("username", null);
        password =  result.getString("password", null);
        userType = result.getInt("userType", 2);
        launchCount = result.getInt("launchCount",0);
        language = result.getString("language",null);
        try
        {
            // The stored language becomes the default locale and is pushed into the base context's
            // resource configuration, so later resource strings come from that language. Any
            // failure is printed and ignored.
            if (language != null)
            {
                Locale myLocale = new Locale(language);
                Locale.setDefault(myLocale);
                Configuration config = new Configuration();
                config.locale = myLocale;
                getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
            }
        }
        catch(Exception e){e.printStackTrace();}
        if (username!=null)
        {
            // The request goes out before the fields are filled. The fields then show the stored
            // pair, so a manual retry sends the same values.
            requestLogin(LoginActivity.username, LoginActivity.password);
            mUsername.setText(LoginActivity.username);
            mPassword.setText(LoginActivity.password);
        }
        // launchCount stays 0 until openMainActivity has stored a completed login. Until then, the
        // splash screen also opens over this one.
        if(launchCount==0)
        {
            startActivity(new Intent(this, SplashScreenActivity.class));
        }
    }

    /**
     * Builds the login URL and starts it through a ServerRequestTask tagged "login". The loading
     * indicator stays up until a response handler calls LH.hide.
     */
    public final void requestLogin(String user, String pwd)
    {
        LH.show(loginActivity);
        if(country==null)
        {
            country = "Unknown";
        }
        // A true rememberFlag is sent as logFlag 1, and false as 0.
        int logFlag = rememberFlag ? 1 : 0;
        // Only the password is percent-encoded. Spaces in the whole URL are then turned into %20,
        // so a country such as "United States" travels as "United%20States".
        final String urlString = ("http://api.example/Fibber/" + "GetUserByMode1?loginId="+user+"&password="+Uri.encode(pwd)+"&mode=1&sessionId="+sessionId+"&country="+country+"&logFlag="+logFlag).replaceAll(" ", "%20");
        Log.e("api_req","GetUserByMode1 loginId="+user);
        new ServerRequestTask(this).execute(urlString, "receive", "login");
    }

    /**
     * Parses a '#'-separated login reply. A non-empty reply other than "0" must carry at least 25
     * fields, and fields 0, 4, 5, 6, 8 and 18 must be integers, because those reads are not
     * guarded.
     */
    public static void handleLoginResponse(String response)
    {
        LH.hide();

        Log.e("Login Respponse-->",response);
        // matches("0") is a whole-string match, the same as equals("0"), since the pattern has no
        // special characters.
        if (!response.isEmpty() && !response.matches("0"))
        {
            // response fields are separated by '#'
            String[] splitValues = response.split("#");
            // A first field of "0" marks a rejected login. The error dialog is shown with
            // showLicense false, the failure is counted, the retry button appears, and field 1
            // becomes the session id for the next attempt.
            if (splitValues[0].matches("0"))
            {
                showMessageDialog(loginContext.getResources().getString(2131886986), loginContext.getResources().getString(2131886194), false);
                WrongAttempt = WrongAttempt+1;
                retry.setVisibility(View.VISIBLE);
                sessionId = splitValues[1];
            }
            else
            {
                String response1=response;
                String[] response2=response1.split("#");
                // Field map used below: 0 result code, 1 display name, 4 user type, 5 status, 6
                // access level, 7 account type, 9 licence key, 10 session id, 12 admin rights, 13
                // terms text, 14 latest version, 15 trial marker, 16 and 17 paging, 18 date-check
                // status, 20 expiry date, 21 licence type, 22 web access, 24 designer access.
                resultCode = Integer.parseInt(response2[0]);
                userType = Integer.parseInt(response2[4]);
                int Status = Integer.parseInt(response2[5]);
                accessLevel = Integer.parseInt(response2[6]);
                // Any access level other than 1 marks the user as restricted.
                isRestrictedUser = accessLevel != 1;
                dateCheckStatus = Integer.parseInt(response2[18]);
                int loginAge = Integer.parseInt(response2[8]);
                licenseType=response2[21];
                expiryDate=response2[20];
                licenseKey=response2[9];
                sessionId=response2[10];
                displayName=response2[1];
                accountType=response2[7];
                String adminRights = response2[12];
                String termsCondtn = response2[13];

                // Any trial marker other than "0" sets trailFlag.
                if(response2[15].equals("0"))
                {
                    trailFlag=false;
                }
                else
                {
                    trailFlag=true;
                }

                // A malformed paging value is logged and the previous values are kept. If field 16
                // parses but field 17 does not, only pageStart changes.
                try
                {
                    pageStart = Integer.parseInt(response2[16]);
                    pageSize = Integer.parseInt(response2[17]);
                }
                catch (NumberFormatException e){Log.e("Error Login",e.toString());}

                // Web access needs the exact text "webYES", while designer access is granted for
                // any value except the exact text "designerNO".
                webAccess=response2[22].equals("webYES");
                designerAccess=!response2[24].equals("designerNO");
                String newVersion=response2[14];

                boolean updateAvailable=false;
                try
                {
                    // The installed version is the literal 8.8. A server version of "8.9" gives
                    // 8.8 < 8.9 and shows the update dialog, while "8.8", a lower value or
                    // unparseable text leaves updateAvailable false.
                    versionNumber=Double.parseDouble("8.8");
                    updateAvailable=versionNumber<Double.parseDouble(newVersion);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // The update dialog returns early, so this reply triggers no licence check and no
                // navigation. Its buttons use ActionClickListener2 modes 2 and 3, and it is stored
                // in the static field so onResume can dismiss it.
                if(updateAvailable)
                {
                    String myMessage=(loginContext.getResources().getString(2131887079));

                    dialog = new Dialog(loginContext);
                    dialog.setContentView(R.layout.alert_2);
                    Button okAlert =  dialog.findViewById(2131296529);
                    Button cancAlert =  dialog.findViewById(2131297218);
                    TextView dialogHdr=(TextView)dialog.findViewById(2131296408);
                    ImageView imgView=dialog.findViewById(2131298295);

                    dialogHdr.setText(loginContext.getResources().getString(2131887078));
                    okAlert.setText(loginContext.getResources().getString(2131887076));
                    cancAlert.setText(loginContext.getResources().getString(2131886245));
                    TextView dialogMsg=(TextView)dialog.findViewById(2131298205);
                    dialogMsg.setText(myMessage);
                    imgView.setImageResource(2131231347);
                    okAlert.setOnClickListener(new ActionClickListener2(2));
                    cancAlert.setOnClickListener(new ActionClickListener2(3));
                    // A transparent window background lets the custom layout supply the dialog's
                    // visible shape.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    return;
                }
                // Only a date-check status of 0 runs the licence logic. Any other value shows a
                // non-cancelable alert whose button uses AlertButtonListener mode 2.
                if(dateCheckStatus==0)
                {
                    String first = todayDate;
                    // The server's expiry date uses '-' separators. Swapping them for '/' lets the
                    // same dd/MM/yyyy pattern parse both dates.
                    String second  = expiryDate.replace("-","/");
                    DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                    Date date1 = null;
                    Date date2 = null;
                    long diff=0;
                    try {
                        date1 = format.parse(first);
                        date2 = format.parse(second);
                        diff = date2.getTime() - date1.getTime();
                        // TimeUnit truncates toward zero, so a gap of 36 hours gives 1 and a gap
                        // of minus 36 hours gives -1. If either date fails to parse, diff stays 0
                        // and daysRemaining becomes 0.
                        diff = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    daysRemaining = (int) diff;

                    // Status 1 shows the welcome-and-terms dialog when InfoFlag is set, and runs
                    // the licence check otherwise. Status 0 shows a message, and status 2 shows
                    // one too, unless the licence type is T, which gets the trial status dialog.
                    // Status 3 marks a pending renewal and then runs the licence check. Other
                    // values show nothing.
                    if(Status==1)
                    {
                        if(InfoFlag)
                        {
                            // The welcome dialog passes showLicense true to LoginConfirmListener.
                            // The terms text from field 13 follows the message after one space.
                            showMessageDialog(loginContext.getResources().getString(R.string.title_welcome_user) + "\n"+ displayName, loginContext.getResources().getString(R.string.msg_accept_terms) + ' ' + termsCondtn, true);
                        }
                        else
                        {
                            showLicenseDialog(true);
                        }
                    }
                    if(Status==0)
                    {
                        showMessageDialog(loginContext.getResources().getString(2131886986), loginContext.getResources().getString(2131887134), false);
                    }
                    if(Status==2)
                    {
                        if(licenseType.equals("T"))
                        {
                            showLicenseStatusDialog(true,licenseType,loginContext.getResources().getString(2131887055),false);
                        }
                        else
                        {
                            showMessageDialog(loginContext.getResources().getString(2131886986), loginContext.getResources().getString(2131886115), false);
                        }
                    }
                    if(Status==3)
                    {
                        renewalPending =true;
                        showLicenseDialog(true);
                    }
                }
                else
                {
                    String syncMsg=loginContext.getResources().getString(2131886114);
                    String syncDialogMsg=loginContext.getResources().getString(2131886730);
                    Toast.makeText(loginContext, "423", Toast.LENGTH_SHORT).show();

                    AlertDialog alert = new AlertDialog.Builder(loginContext).create();
                    alert.setCancelable(false);
                    alert.setTitle(syncMsg);
                    alert.setMessage(syncDialogMsg);
                    alert.setButton(loginContext.getResources().getString(2131886774), new AlertButtonListener(alert,2));
                    alert.show();
                }
            }
        }
        else
        {
            // A reply of "0" and an empty reply get different toasts, and neither changes
            // WrongAttempt.
            if(response.isEmpty())
            {
                Toast.makeText(loginContext, loginContext.getResources().getString(2131886247), Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(loginContext, loginContext.getResources().getString(2131886984), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Hides the loading indicator. "0" and an empty reply each get their own toast and stop there,
     * while any other reply shows an alert through showAlert.
     */
    public static void handleEmptyResponse(String response)
    {
        String Title;
        String dialogMsg;
        LH.hide();
        if(response.isEmpty()||response.equals("0"))
        {
            if(response.equals("0"))
            {
                Toast.makeText(loginContext, loginContext.getResources().getString(2131886420), Toast.LENGTH_LONG).show();
            }
            if(response.isEmpty())
            {
                Toast.makeText(loginContext, loginContext.getResources().getString(2131887060), Toast.LENGTH_LONG).show();
            }
            return;
        }
        Title = loginContext.getResources().getString(2131887001);
        dialogMsg = loginContext.getResources().getString(2131886891);
        showAlert(Title, dialogMsg);
    }
    /**
     * For a reply of "0" or empty, it sends a purchase log with status=2 to the MainActivity base
     * URL, tagged "errorReportPurchase". For any other reply, it clears the stored purchase and
     * shows an alert. The first path needs purchases to be non-null, as checkPendingPurchase
     * leaves it when a purchase is stored.
     */
    public static void reportPurchaseError(String response)
    {
        LH.hide();
        if (response.matches("0") || response.isEmpty())
        {
            // Any '&' in the stored purchase text would split the query string, so each one
            // becomes '_'.
            String purchaseDetails = purchases.replaceAll("&", "_");
            String urlString;
            // The indicator hidden above is shown again for the follow-up request.
            LH.show(loginActivity);
            String urlParameters="SetPurchaseLog?item="+purchaseEvent+"&pDateTime="+purchaseTime+"&device="+purchaseDevice+"&apiString="+purchaseDetails+"&status=2";
            urlString=((MainActivity.baseUrl +urlParameters).replaceAll(" ", "%20"));
            new ServerRequestTask(loginContext).execute(urlString, "send", "errorReportPurchase");
        }
        else
        {
            clearPurchaseData();
            showAlert(loginContext.getResources().getString(2131887001), loginContext.getResources().getString(2131886848));
        }
    }

    /**
     * Removes the stored purchase, time and device from 'saveddata' using apply, which writes
     * asynchronously. checkPendingPurchase then finds no purchase string.
     */
    public static void clearPurchaseData()
    {
        SharedPreferences savedData = loginContext.getSharedPreferences("saveddata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editDeatils = savedData.edit();
        editDeatils.remove("purchases");
        editDeatils.remove("purchaseTime");
        editDeatils.remove("purchaseDevice");
        editDeatils.apply();
    }

    /**
     * Both failure cases share one title and differ only in the message. Success clears the stored
     * purchase first, and a single showAlert then shows whichever pair was chosen.
     */
    public static void handlePurchaseResponse(String response)
    {
        String Title;
        String dialogMsg;
        LH.hide();
        if(response.matches("0") || response.isEmpty())
        {
            if(response.matches("0"))
            {
                Title = loginContext.getResources().getString(2131886407);
                dialogMsg = loginContext.getResources().getString(2131886434);
            }
            else
            {
                Title = loginContext.getResources().getString(2131886407);
                dialogMsg = loginContext.getResources().getString(2131886247);
            }
        }
        else
        {
            clearPurchaseData();
            Title = loginContext.getResources().getString(2131886410);
            dialogMsg = loginContext.getResources().getString(2131886411);
        }
        showAlert(Title, dialogMsg);
    }

    /**
     * Alert with the system warning icon and one OK button handled by AlertDialogClickListener
     * mode 16. Unlike most dialogs here, it is left cancelable.
     */
    public static void showAlert(String Title, String Message)
    {
        MaterialAlertDialogBuilder builder=new MaterialAlertDialogBuilder(loginContext);
        builder.setTitle(Title);
        builder.setMessage(Message);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(loginContext.getResources().getString(R.string.button_ok_text),new AlertDialogClickListener(16));
        builder.show();
    }
    /**
     * Final step of a successful login. launchCount is incremented every time, but the
     * credentials, user type and new count are written only when rememberFlag is false. commit
     * writes synchronously before the next screen starts.
     */
    public static void openMainActivity()
    {
        launchCount++;
        if(!rememberFlag)
        {
            String username=LoginActivity.username;
            String password=LoginActivity.password;
            int userType=LoginActivity.userType;
            SharedPreferences sp = loginContext.getSharedPreferences("saveddata",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sp.edit();
            editor.putString("username",username);
            editor.putString("password", password);
            editor.putInt("userType",userType);
            editor.putInt("launchCount", LoginActivity.launchCount);
            editor.commit();
        }
        // The viewed KML or KMZ URI goes along as the "kmzUriString" extra, but only when onCreate
        // captured one.
        Intent intent = new Intent(loginContext,MainActivity.class);
        if(!kmzUri.isEmpty())
        {
            intent.putExtra("kmzUriString", kmzUri);
        }

        loginContext.startActivity(intent);
        // Finishing this activity keeps it out of the back stack behind MainActivity.
        loginActivity.finish();
    }

    /**
     * Chooses the licence outcome from licenseKey, licenseType, daysRemaining, renewalPending and
     * trailFlag as left by the last reply. With loginStatus false it does nothing.
     */
    public static void showLicenseDialog(boolean loginStatus)
    {
        String title;
        String message;
        AlertDialog alert;
        // Direct path: a type L licence with no key, more than 30 days left and no pending
        // renewal. For example, 31 days with an empty key opens MainActivity, or the trial dialog
        // when trailFlag is set.
        if(loginStatus && licenseKey.isEmpty() &&licenseType.equals("L") &&daysRemaining>30&& !renewalPending)
        {
            if(trailFlag)
            {
                message= loginContext.getResources().getString(2131886213);
                showLicenseStatusDialog(false,licenseType,message,true);
            }
            else
            {
                openMainActivity();
            }
        }
        else if(loginStatus)
        {
            // The remaining L cases split at 31 days. A pending renewal shows the period-over
            // dialog. With 30 days or fewer, an empty key shows the status dialog, and a non-empty
            // key is shown as a message.
            if(licenseType.equals("L") &&renewalPending)
            {
                message= loginContext.getResources().getString(2131886875);
                showLicenseStatusDialog(true,licenseType,message,false);
            }
            else if(licenseType.equals("L") && licenseKey.isEmpty() &&daysRemaining<31)
            {
                message= loginContext.getResources().getString(2131886875);
                showLicenseStatusDialog(false,licenseType,message,false);
            }
            else if(licenseType.equals("L") &&!licenseKey.isEmpty() &&daysRemaining<31)
            {
                String remark;
                // For a key starting with "FULL", the first four characters are dropped and the
                // rest goes to showInfoDialog. For example, "FULLab.cd" shows "ab" and "cd".
                if(licenseKey.startsWith("FULL"))
                {
                    remark=licenseKey.substring(4);
                    showInfoDialog(remark,true);
                }
                else
                {
                    title = loginContext.getResources().getString(2131886648);
                    message = licenseKey;
                    alert = new AlertDialog.Builder(loginContext).create();
                    alert.setCancelable(false);
                    alert.setTitle(title);
                    alert.setMessage(message);
                    // AlertButtonListener gets mode 1 here and mode 0 in the later branch, so the
                    // same key alert is wired differently when 30 days or fewer remain.
                    alert.setButton(loginContext.getResources().getString(2131886774), new AlertButtonListener(alert,1));
                    alert.show();
                }
            }
            else
            {
                // Reached for an L licence with a key and more than 30 days left, or for any other
                // licence type. Types other than L, D and T whose key lacks "FULL" show nothing.
                if(licenseKey.startsWith("FULL"))
                {
                    showInfoDialog(licenseKey.substring(4),false);
                }
                else
                {
                    if(licenseType.equals("L"))
                    {
                        title = loginContext.getResources().getString(2131886648);
                        message = licenseKey;
                        alert = new AlertDialog.Builder(loginContext).create();
                        alert.setCancelable(false);
                        alert.setTitle(title);
                        alert.setMessage(message);
                        alert.setButton(loginContext.getResources().getString(2131886774), new AlertButtonListener(alert,0));
                        alert.show();
                    }
                    else if(licenseType.equals("D"))
                    {
                        message= loginContext.getResources().getString(2131886213);
                        showLicenseStatusDialog(false,licenseType,message,false);
                    }
                    else if(licenseType.equals("T"))
                    {
                        message= loginContext.getResources().getString(2131887055);
                        showLicenseStatusDialog(false,licenseType,message,false);
                    }
                }
            }
        }
    }

    /**
     * Shows a full-screen light-theme dialog. The text before the first dot goes in the upper view
     * and the text after it in the lower view; with no dot, the whole text goes in the upper view,
     * and parts after the second are not shown. The background color is picked at random from an
     * int array resource.
     */
    public static void showInfoDialog(String credentials,boolean license)
    {
        // split takes a regex, so the dot is wrapped in a character class. A bare "." would match
        // every character and return an empty array.
        String[] parts = credentials.split("[.]");
        TextView tv1,tv2;
        int[] tvBackGnds = loginContext.getResources().getIntArray(2130903041);
        Random rnd1 = new Random();
        int tvBckgnd = tvBackGnds[rnd1.nextInt(tvBackGnds.length)];
        // This is a local Dialog, not the static field, so onResume and onDestroy do not dismiss
        // it. DialogActionListener receives it together with the license flag.
        Dialog dialog = new Dialog(loginContext,android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_1);
        backgroundLayout =  dialog.findViewById(2131297431);
        tv1 = (TextView) dialog.findViewById(2131297429);
        tv2 = (TextView) dialog.findViewById(2131297432);

        if(parts.length>1){
            tv1.setText(parts[0]);
            tv2.setText(parts[1]);
        }
        else{
            tv1.setText(credentials);
        }
        backgroundLayout.setBackgroundColor(tvBckgnd);
        Button dialogButton = dialog.findViewById(2131297430);
        dialogButton.setOnClickListener(new DialogActionListener(license,dialog));
        dialog.show();
    }
    /**
     * Non-cancelable alert whose single button hands showLicense to LoginConfirmListener. show()
     * is guarded because showing a window for a finishing or destroyed activity throws, which can
     * happen when a reply arrives late.
     */
    public static void showMessageDialog(String title, String message, boolean showLicense)
    {
        AlertDialog alert;
        alert = new AlertDialog.Builder(loginContext).create();
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setButton(loginContext.getResources().getString(2131886774), new LoginConfirmListener(showLicense,alert));
        try
        {
            alert.show();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds the two-button status dialog. The 'button' argument labels the first button, and
     * fade_in, from full to 80% opacity, goes to every listener. The period-over branch tests the
     * static licenseType and daysRemaining instead of licType.
     */
    public static void showLicenseStatusDialog(boolean periodOver,String licType,String button,boolean trail)
    {
        String renewalDate;
        String message;

        AlphaAnimation fade_in =  new AlphaAnimation(1.0f , 0.8f);

        dialog = new Dialog(loginContext);
        dialog.setContentView(R.layout.alert_2);
        Button okButton=dialog.findViewById(2131296529);
        Button supportButton=dialog.findViewById(2131297218);
        ImageView imgView=dialog.findViewById(2131298295);
        TextView dialogHdr=(TextView)dialog.findViewById(2131296408);
        okButton.setText(button);
        supportButton.setTextSize(12);
        supportButton.setText(loginContext.getResources().getString(2131886873));
        TextView dialogMsg=dialog.findViewById(2131298205);
        String lineSeparator="\n";

        // An L licence that expired 20 days ago has daysRemaining -20, which is above -90, so it
        // takes the first branch. At -100 it takes the second branch, which restyles the second
        // button.
        if(periodOver && !trail)
        {
            if(licenseType.equals("L") && daysRemaining>-90)
            {
                imgView.setImageResource(2131231267);
                dialogHdr.setText(loginContext.getResources().getString(2131886560));
                message=loginContext.getResources().getString(2131886561)+lineSeparator+expiryDate+lineSeparator+lineSeparator+loginContext.getResources().getString(2131886985);
                dialogMsg.setText(message);
            }
            else if(licenseType.equals("L") && daysRemaining<-90)
            {
                supportButton.setText(loginContext.getResources().getString(2131886413));
                supportButton.setBackgroundResource(2131230986);
                okButton.setTextSize(12);
                imgView.setImageResource(2131230911);
                dialogHdr.setText(loginContext.getResources().getString(2131886114));
                message=loginContext.getResources().getString(2131886561)+lineSeparator+expiryDate+lineSeparator+lineSeparator+loginContext.getResources().getString(2131886833);
                dialogMsg.setText(message);
            }
            else if(licenseType.equals("T"))
            {
                supportButton.setText(loginContext.getResources().getString(2131886413));
                supportButton.setBackgroundResource(2131230986);
                okButton.setTextSize(12);
                imgView.setImageResource(2131230911);
                dialogHdr.setText(loginContext.getResources().getString(2131887036));
                message=loginContext.getResources().getString(2131887037)+lineSeparator+expiryDate+lineSeparator+lineSeparator+loginContext.getResources().getString(2131887083);
                dialogMsg.setText(message);
            }
            else
            {
                supportButton.setText(loginContext.getResources().getString(2131886413));
                supportButton.setBackgroundResource(2131230986);
                okButton.setTextSize(12);
                imgView.setImageResource(2131230911);
                dialogHdr.setText(loginContext.getResources().getString(2131886114));
                message=loginContext.getResources().getString(2131886563)+lineSeparator+expiryDate+lineSeparator+lineSeparator+loginContext.getResources().getString(2131886831);
                dialogMsg.setText(message);
            }
            okButton.setOnClickListener(new LoginButtonListener(fade_in,3));
            supportButton.setOnClickListener(new LoginButtonListener(fade_in,4));
        }
        else if(trail)
        {
            imgView.setImageResource(2131231267);
            supportButton.setText(loginContext.getResources().getString(2131886212));
            dialogHdr.setText(loginContext.getResources().getString(2131887089));
            message=loginContext.getResources().getString(2131886440)+lineSeparator+lineSeparator+loginContext.getResources().getString(2131887100);
            dialogMsg.setText(message);
            okButton.setOnClickListener(new LoginButtonListener(fade_in,0));
            supportButton.setOnClickListener(new LoginButtonListener(fade_in,1));
        }
        else
        {
            // Without periodOver and without trail, the content is chosen by licType. For D, the
            // same string resource fills both message paragraphs; other types keep the layout's
            // text. In every case the first button uses ActionClickListener5 with licType.
            if(licType.equals("T"))
            {
                imgView.setImageResource(2131231347);
                dialogHdr.setText(loginContext.getResources().getString(2131887039));
                renewalDate = expiryDate;
                message=loginContext.getResources().getString(2131887037)+lineSeparator+renewalDate+lineSeparator+lineSeparator+loginContext.getResources().getString(2131887056);
                dialogMsg.setText(message);
                okButton.setTextSize(12);
                supportButton.setText(loginContext.getResources().getString(2131886558));
            }
            else if(licType.equals("D"))
            {
                imgView.setImageResource(2131231347);
                dialogHdr.setText("DEMO");
                message=loginContext.getResources().getString(2131886329)+lineSeparator+lineSeparator+loginContext.getResources().getString(2131886329);
                dialogMsg.setText(message);
            }
            else if(licType.equals("L"))
            {
                imgView.setImageResource(2131231347);
                dialogHdr.setText(loginContext.getResources().getString(2131886564));
                renewalDate = expiryDate;
                message=loginContext.getResources().getString(2131886563)+lineSeparator+renewalDate+lineSeparator+lineSeparator+loginContext.getResources().getString(2131886832);
                dialogMsg.setText(message);
            }
            okButton.setOnClickListener(new ActionClickListener5(3,fade_in,licType));
            supportButton.setOnClickListener(new LoginButtonListener(fade_in,2));
        }
        // A transparent window background lets the layout's own background define the dialog's
        // outline. The dialog was stored in the static field, so onResume or onDestroy can dismiss
        // it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
