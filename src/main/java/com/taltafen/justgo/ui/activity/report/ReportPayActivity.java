/*
 * Lets the user pay for a report through one of two payment SDKs and then opens the result screen.
 * onCreate reads the Wi-Fi IP address and wires three clicks. The viewPayWechat option sends a
 * SOAP uniform order request, and getPay and regisWX turn the reply into a PayReq. The
 * viewPayTaobao option requests a signed order whose parts payByZFB joins and pays on a worker
 * thread, reporting back through mHandler. The create button forwards the extras from
 * ReportDetailActivity plus tradeNos to ReportsPayResultActivity; tradeNos is written by whichever
 * order request completed last.
 */
package com.taltafen.justgo.ui.activity.report;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alexgilleran.icesoap.exception.SOAPException;
import com.alexgilleran.icesoap.observer.SOAP11Observer;
import com.alexgilleran.icesoap.request.Request;
import com.alexgilleran.icesoap.request.SOAP11Request;
import com.alexgilleran.icesoap.soapfault.SOAP11Fault;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.taltafen.justgo.ErrorNumber;
import com.taltafen.justgo.R;
import com.taltafen.justgo.alipay.PayResult;
import com.taltafen.justgo.api.report.UniformOrderEnvelop;
import com.taltafen.justgo.api.report.UniformOrderResult;
import com.taltafen.justgo.api.report.ZhifubaoCreateSignEnvelop;
import com.taltafen.justgo.api.report.ZhifubaoCreateSignResult;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.RequestUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ReportPayActivity extends AppCompatActivity {

  @Bind(R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.view_pay_taobao) View viewPayTaobao;
  @Bind(R.id.view_pay_wechat) View viewPayWechat;
  @Bind(R.id.button_create)
  Button buttonCreate;

  /**
   * Amount string sent with the uniform order request in onLoadPay. tradeFee below is the amount
   * sent with the sign request in onLoadZFBPay.
   */
  private String cost = "1";

  private String ZFBNumber;
  private String tradeFee = "0.01";
  /**
   * order and ZFBSign hold the order string and signature from the last sign reply. They are set
   * in getZFBPay and read by payByZFB.
   */
  private String order;
  private String ZFBSign;

  private  int type;
  private  String name;
  private  int age;
  private  int goAge;
  private  String email;
  private  String address;
  private  int teacherId;
  private  int mail;
  private ArrayList<String> idList = new ArrayList<>();
  private ArrayList<String> colorList = new ArrayList<>();

  /**
   * Tags the message posted from the payment thread so handleMessage can tell it apart from any
   * other message.
   */
  private static final int SDK_PAY_FLAG = 1;

  /**
   * Dotted IPv4 text built once in onCreate and sent with each uniform order request.
   */
  private String userIP;

  /**
   * These hold the last uniform order reply, copied in getPay and read by regisWX to fill the
   * PayReq. tradeNos is also set by getZFBPay and forwarded by getReportDetail.
   */
  public String appIds;
  public String nonceStrs;
  public String packageValues;
  public String partnerIds;
  public String prepayIDs;
  public String timeStamps;
  public String tradeNos;
  public String signs;

  private IWXAPI api;

  /**
   * Built on the main thread as the activity is constructed, so handleMessage runs there and can
   * show Toasts for results sent from the background payment thread.
   */
  @SuppressLint("HandlerLeak")
  private Handler mHandler = new Handler() {
    @SuppressWarnings("unused")
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case SDK_PAY_FLAG: {
          // msg.obj is the raw string returned by PayTask.pay, which PayResult parses into its
          // status and result parts.
          PayResult payResult = new PayResult((String) msg.obj);
          // 支付宝返回此次支付结果
          String resultInfo = payResult.getResult();

          String resultStatus = payResult.getResultStatus();

          // 判断resultStatus 为“9000”则代表支付成功
          if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(ReportPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
          } else {
            // “8000”代表支付结果还在等待确认
            if (TextUtils.equals(resultStatus, "8000")) {
              Toast.makeText(ReportPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

            } else {
              // 其他值判断为支付失败
              Toast.makeText(ReportPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

            }
          }
          break;
        }
        default:
          break;
      }
    };
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report_pay);

    ButterKnife.bind(this);
    setupToolbar();

    // Runs before any click is wired, so userIP is set before onLoadPay can read it.
    setupUserIP();

    viewPayWechat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onLoadPay();
      }
    });

    viewPayTaobao.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onLoadZFBPay();
      }
    });

    // The create button does not wait for a payment. It moves on with whatever tradeNos holds at
    // that moment, which is null if no order reply has arrived.
    buttonCreate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getReportDetail();
      }
    });



  }

  /**
   * Rereads the extras at click time rather than in onCreate, so these fields are filled only once
   * the button is pressed.
   */
  private void getReportDetail() {
    type = getIntent().getIntExtra("type", 0);
    name = getIntent().getStringExtra("name");
    age = getIntent().getIntExtra("age", 0);
    goAge = getIntent().getIntExtra("goAge", 0);
    email = getIntent().getStringExtra("email");
    address = getIntent().getStringExtra("address");
    teacherId = getIntent().getIntExtra("teacherId", 0);
    mail = getIntent().getIntExtra("mail", 0);
    idList = getIntent().getStringArrayListExtra("id");
    colorList = getIntent().getStringArrayListExtra("color");
    System.out.println(teacherId);

    Intent intent = new Intent(ReportPayActivity.this, ReportsPayResultActivity.class);
    intent.putExtra("name", name);
    intent.putExtra("age", age);
    intent.putExtra("goAge",goAge);
    intent.putExtra("email",email);
    intent.putExtra("address",address);
    intent.putExtra("type",type);
    intent.putExtra("mail", mail);
    intent.putExtra("teacherId",teacherId);
    // Comes from the most recent completed order request of either kind.
    intent.putExtra("tradeId",tradeNos);
    intent.putStringArrayListExtra("id",idList);
    intent.putStringArrayListExtra("color", colorList);
    startActivity(intent);
  }


  private void setupUserIP() {
    WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
    // Turns Wi-Fi on when it is off, before the connection info is read.
    if (!wifiManager.isWifiEnabled()) {
        wifiManager.setWifiEnabled(true);
    }
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    int ipAddress = wifiInfo.getIpAddress();
    userIP = intToIp(ipAddress);
    System.out.println(userIP);
  }

  /**
   * Emits the four bytes lowest first, each masked to 0..255 so sign extension from the right
   * shift cannot leak in. For example, 0x0100A8C0 gives 192.168.0.1.
   */
  private String intToIp(int i) {
    return (i & 0xFF) + "." +
            ((i >> 8) & 0xFF) + "." +
            ((i >> 16) & 0xFF) + "." +
            (i >> 24 & 0xFF);
  }

  /**
   * Asks the server to create and sign an order for tradeFee under the stored auth token. The
   * reply continues in getZFBPay.
   */
  private void onLoadZFBPay() {
    SOAP11Request<ZhifubaoCreateSignResult> zhifubaoRequest = RequestUtil.getInstance(this)
        .buildRequest(new ZhifubaoCreateSignEnvelop(AuthUtil.getToken(this), tradeFee),
                ZhifubaoCreateSignResult.class);
    zhifubaoRequest.execute(new SOAP11Observer<ZhifubaoCreateSignResult>() {
      @Override
      public void onException(Request<ZhifubaoCreateSignResult, SOAP11Fault> request,
                              SOAPException e) {
        // A SOAP fault is mapped to an error number, and only 1002 and 2001 show a message; any
        // other fault code shows nothing. Without a fault, the general error text is shown.
        if (request.getSOAPFault() != null) {
          switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
            case 1002:
              Toast.makeText(
                      getApplicationContext().getApplicationContext(),
                      getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT)
                      .show();
              break;
            case 2001:
              Toast.makeText(
                      getApplicationContext().getApplicationContext(),
                      getString(R.string.text_error_server_error), Toast.LENGTH_SHORT)
                      .show();
              break;
          }
        } else {
          Toast.makeText(getApplicationContext(), getString(R.string.text_error_general),
                  Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onCompletion(Request<ZhifubaoCreateSignResult, SOAP11Fault> request) {
        // A completed request with a null result ends the flow without any message.
        if (request.getResult() != null) {
          getZFBPay(request.getResult());
        }
      }

    });

  }

  private void getZFBPay(ZhifubaoCreateSignResult result) {
    order = result.orderSpec;
    ZFBSign = result.ZFBsign;
    // Overwrites tradeNos, so a later tap on the create button forwards this order's number.
    tradeNos = result.tradeNo;
    payByZFB();
  }

  private void payByZFB() {
    // Stays empty if encoding throws. payInfo then joins the order, the URL-encoded signature in
    // quotes and the sign type: order a=1 with signature x+y gives
    // a=1&sign="x%2By"&sign_type="RSA".
    String sign = "";
    try {
      sign = URLEncoder.encode(ZFBSign, "UTF-8");
      System.out.println(sign);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    // 订单信息

    final String payInfo = order + "&sign=\"" + sign + "\"&"
            + getSignType();
    System.out.println(payInfo);

    // PayTask.pay is called off the main thread, and its result string travels back as a Message
    // instead of touching the UI from this thread.
    Runnable payRunnable = new Runnable() {

      @Override
      public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(ReportPayActivity.this);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo, true);

        // what lets handleMessage pick the SDK_PAY_FLAG branch, and obj carries the result string.
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
      }
    };

    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  /**
   * 获取signType
   *
   */
  private String getSignType() {
    // Always yields the fixed text sign_type="RSA", which is appended last to payInfo.
    return "sign_type=" + "\"RSA\"";
  }

  /**
   * Needs ReportDetailActivity.buyName to have been set by a detail screen in this process, and
   * userIP from onCreate. cost and the stored token complete the request.
   */
  private void onLoadPay() {
    SOAP11Request<UniformOrderResult> uniformOrderRequest = RequestUtil.getInstance(this)
        .buildRequest(
                new UniformOrderEnvelop(AuthUtil.getToken(this), ReportDetailActivity.buyName, cost, userIP),
                UniformOrderResult.class);
    uniformOrderRequest.execute(new SOAP11Observer<UniformOrderResult>() {

      @Override
      public void onException(Request<UniformOrderResult, SOAP11Fault> request,
                              SOAPException e) {

        // Same fault handling as the sign request: 1002 and 2001 show their messages, other fault
        // codes show nothing, and no fault shows the general error.
        if (request.getSOAPFault() != null) {
          switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
            case 1002:
              Toast.makeText(
                      getApplicationContext().getApplicationContext(),
                      getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT)
                      .show();
              break;
            case 2001:
              Toast.makeText(
                      getApplicationContext().getApplicationContext(),
                      getString(R.string.text_error_server_error), Toast.LENGTH_SHORT)
                      .show();
              break;
          }
        } else {
          Toast.makeText(getApplicationContext(), getString(R.string.text_error_general),
                  Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onCompletion(Request<UniformOrderResult, SOAP11Fault> request) {
        if (request.getResult() != null) {
          getPay(request.getResult());
        }
      }
    });
  }

  /**
   * Copies every reply field before regisWX runs, because regisWX reads them from the fields
   * rather than from result.
   */
  private void getPay(UniformOrderResult result) {
    appIds = result.appId;
    nonceStrs = result.nonceStr;
    packageValues = result.packageValue;
    partnerIds = result.partnerId;
    prepayIDs = result.prepayID;
    timeStamps = result.timeStamp;
    tradeNos = result.tradeNo;
    signs = result.sign;
    regisWX();
    System.out.println(appIds);
  }

  private void regisWX() {
    // Created without an app id. The id from the reply is registered just before the request is
    // sent.
    api = WXAPIFactory.createWXAPI(this, null);
    System.out.println(appIds);
    // Checks run in order: a missing app shows one message, an app that fails isWXAppSupportAPI
    // shows another, and only otherwise is the request built and sent.
    if (!api.isWXAppInstalled()) {
      Toast.makeText(this, "没有安装微信", Toast.LENGTH_SHORT).show();
    } else if (!api.isWXAppSupportAPI()) {
      Toast.makeText(this, "当前微信版本无支付功能", Toast.LENGTH_SHORT).show();
    } else {
      System.out.println("start");
      PayReq rep = new PayReq();
      rep.appId = appIds;
      rep.partnerId = partnerIds;
      rep.prepayId = prepayIDs;
      rep.nonceStr = nonceStrs;
      rep.timeStamp = timeStamps;
      rep.packageValue = packageValues;
      rep.sign = signs;

      // registerApp comes before sendReq so the request goes out under the app id returned by the
      // server.
      api.registerApp(appIds);
      api.sendReq(rep);
      System.out.println("end");
    }
  }

  /**
   * The back arrow finishes this activity, as on the detail screen.
   */
  private void setupToolbar() {
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }
}
