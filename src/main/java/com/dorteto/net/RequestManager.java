/*
 * Wraps the app's HTTP endpoints and turns their replies into objects the screens can use. Each
 * builder creates a YunRequest, usually attaches the token read from UserDB, sets the URL and
 * parameters, and sends it as a GET, a form POST or a JSON POST. The matching request method
 * passes in a YunRequestCallback that checks the YunParser result (success flag, code, data) and
 * turns the payload into beans, lists, strings or flags. Those go to a RequestManagerCallback
 * (boolean) or a YunRequestManagerCallback (Object). requestAppList also brings the local AppDB in
 * line with the server list. Several wrappers skip the callback entirely on failure, so callers
 * must not rely on always getting a reply.
 */
package com.dorteto.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.core.base.manager.EManager;
import com.core.utils.DevicesUtils;
import com.core.utils.PackageUtils;
import com.core.utils.SPUtils;
import com.core.utils.log.ILogController;
import com.core.view.dialog.version.VersionDialog;
import com.core.view.dialog.version.VersionInfo;
import com.google.gson.Gson;
import com.dorteto.R;
import com.dorteto.module.app.App;
import com.dorteto.module.app.AppDB;
import com.dorteto.module.app.AppInfo;
import com.dorteto.module.app.NoticeInfo;
import com.dorteto.module.app.UserDB;
import com.dorteto.module.bianDongmx.BiandongBean;
import com.dorteto.module.bianDongmx.ChongzhiBean;
import com.dorteto.module.bianDongmx.SignBean;
import com.dorteto.module.card.bean.CardBean;
import com.dorteto.module.cashout.bean.CashConfig;
import com.dorteto.module.detailed.bean.DetailBean;
import com.dorteto.module.login.LoginActivity;
import com.dorteto.module.main.bean.ApplistBean;
import com.dorteto.module.main.bean.GoodProjectBean;
import com.dorteto.module.main.bean.IndexBean;
import com.dorteto.module.share.ShareInfo;
import com.dorteto.module.task.bean.TaskBean;
import com.dorteto.module.task.bean.TodayTaskBean;
import com.dorteto.module.team.bean.MemberDetailsBean;
import com.dorteto.module.textcourse.HelpDocumentBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses getContext, getActivity and getUtils from EManager. Implements ILogController through
 * printLog, which every request and reply in this class logs through.
 */
public class RequestManager extends EManager implements ILogController {
  private static final String TAG = RequestManager.class.getSimpleName();
  /**
   * Shared by requestArticle, requesthelpDocument and requestUpdateLog; the other list parsers
   * build a fresh Gson for every element instead.
   */
  private Gson gson = new Gson();

  public RequestManager(Context context) {
    super(context);
  }

  /*==================================================================================================
 * 设备激活状态
 *================================================================================================*/
  public void postVerifyDev(YunRequestCallback callback) {
    // Sends the device's Android ID as the snCode form parameter and attaches no user token. The
    // reply goes to the caller's callback unchanged.
    printLog("设备激活状态请求...");
    Map<String, String> params = new HashMap<>();
    params.put("snCode", DevicesUtils.getAndroidId(getContext()));
    YunRequest request = new YunRequest(getContext());
    request.setTag("设备激活");
    request.setUrl("https://api.example/apparatus/apparatus/verify");
    request.setParams(params);
    request.callback(callback);
    request.post();
  }

  /**
   * Carries only a yes/no outcome; requestVerifyDev and requestVersion report through it, while
   * requestAppList uses it as an optional completion signal.
   */
  public interface RequestManagerCallback {
    void onReceived(boolean isVerify);
  }

  /**
   * Shows a progress indicator before sending and hides it when the reply arrives. On success it
   * reports true. On failure it toasts the server message and reports false only for one specific
   * code.
   */
  public void requestVerifyDev(final RequestManagerCallback callback) {
    getUtils().progress(true);
    postVerifyDev(new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("设备激活状态回调：" + yunParser.getJson());
        getUtils().progress(false);
        if (yunParser.isSuccess()) {
          callback.onReceived(true);
        } else {
          getUtils().toast(yunParser.getMsg());
          // Example: a failure with code "900001" gives a toast and then onReceived(false); a
          // failure with any other code gives only the toast, and the callback is never called.
          if (yunParser.getCode().equals("900001")) {
            callback.onReceived(false);
          }
        }
      }
    });
  }
  //==================================================================================================

  /*==================================================================================================
   * 版本更新
   *================================================================================================*/
  public void postVersion(YunRequestCallback callback) {
    // A token-bearing form POST with no parameters; requestVersion is the parser for its reply.
    printLog("版本更新请求...");
    YunRequest request = new YunRequest(getContext());
    request.setTag("版本更新");
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/user/ljwAppDownUrl/down");
    request.callback(callback);
    request.post();
  }

  /**
   * Reports false and shows nothing when the reply fails, has empty data, has no download URL, or
   * names the version already installed. Otherwise it saves the download URL, builds a
   * VersionInfo, shows the update dialog and reports true.
   */
  public void requestVersion(final RequestManagerCallback callback) {
    postVersion(new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("版本更新回调：" + yunParser.getJson());
        // The version test is plain string equality, not a numeric comparison. Installed "1.2.0"
        // against server "1.2.0" returns false. Server "1.3.0", or even "1.2", counts as different
        // and leads to the dialog as long as a download URL is present.
        if (!yunParser.isSuccess()
                || yunParser.isEmptyJsonObject("data")
                || PackageUtils.getVerName(getContext()).equals(yunParser.getString("versionAndroid"))
                || TextUtils.isEmpty(yunParser.getString("downloadAndroidUrl"))) {
          callback.onReceived(false);
          return;
        }
        VersionInfo versionInfo = new VersionInfo();
        // The URL is written to SharedPreferences under the key downloadAndroidUrl through the
        // activity-scoped SPUtils, before the dialog is built.
        SPUtils.init(getActivity()).putString("downloadAndroidUrl", yunParser.getString("downloadAndroidUrl"));
        versionInfo.setAppName(yunParser.getString("name"));
        versionInfo.setUpdateUrl(yunParser.getString("downloadAndroidUrl"));
        versionInfo.setUpdateVersion(yunParser.getString("versionAndroid"));
        versionInfo.setCurrentVersion(PackageUtils.getVerName(getContext()));
        versionInfo.setDirRoot(App.DIR_ROOT);
        versionInfo.setAuthority(getContext().getResources().getString(R.string.authority_provider));
        // The dialog's download listener simply starts the APK install. The true below is sent as
        // soon as start returns, not after the download or the install finishes.
        new VersionDialog(getContext()).setVersionInfo(versionInfo).start(new VersionDialog.VersionDialogListener() {
          @Override
          public void onDownload(VersionDialog dialog) {
            dialog.installApk();
          }
        });
        callback.onReceived(true);
      }
    });
  }
  //==================================================================================================

  /*==================================================================================================
   * 公告
   *================================================================================================*/
  public void postNotice(YunRequestCallback callback) {
    // Fetches the latest notice with a token-bearing GET; requestNotice parses the reply.
    printLog("公告请求...");
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/user/notice/last/get");
    request.callback(callback);
    request.get();
  }

  /**
   * The code and phone values are put straight into the query string, so each one goes through
   * Uri.encode first. Characters such as & or + cannot then split or change the query. No token is
   * attached.
   */
  public void wechatloginget(String code,String phone, YunRequestCallback callback) {
    printLog("微信登录回调...");
    YunRequest request = new YunRequest(getContext());
    // Example: a phone value of "+86 1" is sent as "%2B86%201", since Uri.encode escapes
    // everything except unreserved characters.
    request.setUrl("https://api.example/user/user/weChatLogin?code="+Uri.encode(code)+"&phone="+Uri.encode(phone));
    request.callback(callback);
    request.get();
  }

  /**
   * Delivers null on failure or when data is empty. Otherwise it delivers a NoticeInfo holding
   * only the title and content strings.
   */
  public void requestNotice(final YunRequestManagerCallback callback) {
    postNotice(new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("公告回调：" + yunParser.getJson());
        if (!yunParser.isSuccess() || yunParser.isEmptyJsonObject("data")) {
          callback.onReceived(null);
          return;
        }
        NoticeInfo noticeInfo = new NoticeInfo();
        noticeInfo.setTitle(yunParser.getString("title"));
        noticeInfo.setContent(yunParser.getString("content"));
        callback.onReceived(noticeInfo);
      }
    });
  }
  //==================================================================================================

  /*==================================================================================================
   * 软件列表
   *================================================================================================*/
  public void postAppList(YunRequestCallback callback) {
    // Asks for page 1 with size 999 so the whole software list comes back in one reply. Both
    // numbers are sent as strings in the JSON body.
    printLog("软件列表请求...");
    Map<String, String> params = new HashMap<>();
    params.put("page", "1");
    params.put("size", "999");
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/apparatus/software/list/query");
    request.addJsonParams(params);
    request.callback(callback);
    request.postJson();
  }

  /**
   * Turns each record into an AppInfo, fills in the locally installed version, and then merges the
   * result into AppDB. The callback may be null and is checked before each use.
   */
  public void requestAppList(final RequestManagerCallback callback) {
    postAppList(new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        if (!yunParser.isSuccess() || yunParser.isEmptyJsonObject("data")) {
          if(callback!=null){
            callback.onReceived(false);}
          return;
        }
        List<AppInfo> appInfos = new ArrayList<>();
        JSONArray jsonArray = yunParser.getJsonArray("records");
        for (int i = 0; i < jsonArray.length(); i++) {
          // setJsonObject points the shared parser at the current record, so the getString and
          // getInt calls that follow read that record's fields. When the loop ends, the parser is
          // left on the last record.
          yunParser.setJsonObject(jsonArray.getJSONObject(i));
          AppInfo appInfo = new AppInfo();
          appInfo.setAppName(yunParser.getString("appName"));
          appInfo.setAppType(yunParser.getString("appIntroduce"));
          appInfo.setIconUrl(yunParser.getString("iconUrl"));
          appInfo.setId(yunParser.getInt("id"));
          appInfo.setCurrentShareUrl(yunParser.getString("currentShareUrl"));
          appInfo.setPreShareUrl(yunParser.getString("preShareUrl"));
          // Looks up the installed version by the app's display name. An empty result, meaning no
          // match was found, is stored as "0".
          String ver = PackageUtils.getVerNameByAppName(getContext(), appInfo.getAppName());
          if (TextUtils.isEmpty(ver)) {
            ver = "0";
          }
          appInfo.setCurrentVersion(ver);
          appInfo.setUpdateVersion(yunParser.getString("appVersion"));
          appInfo.setUpdateUrl(yunParser.getString("androidDownloadUrl"));
          appInfo.setAppState(yunParser.getInt("status"));
          // orderId stores the record's position in the server reply, so the server's ordering can
          // be rebuilt from the DB.
          appInfo.setOrderId(i);
          appInfos.add(appInfo);
        }

        // The app name is the matching key. An empty DB gets a bulk insert. Otherwise, if the
        // server list is not empty, local rows missing from the server are deleted, matching rows
        // are updated, and new names are inserted. Example: local {A, B} and server {B, C} delete
        // A, update B and insert C. An empty server list leaves the DB untouched.
        List<AppInfo> appTemp = getAppDB().getAppInfos();
        if (appTemp == null || appTemp.isEmpty()) {
          getAppDB().insert(appInfos);
        } else {
          if (!appInfos.isEmpty()) {
            boolean isHave;
            // First pass: each stored app not found among the server names is deleted, one
            // single-item list at a time.
            for (AppInfo appInfo : appTemp) {
              isHave = false;
              for (AppInfo appInfoTemp : appInfos) {
                if (appInfo.getAppName().equals(appInfoTemp.getAppName())) {
                  isHave = true;
                  break;
                }
              }
              if (!isHave) {
                List<AppInfo> delApps = new ArrayList<>();
                delApps.add(appInfo);
                getAppDB().delAppInfos(delApps);
              }
            }
            // Second pass: each server app is either passed to updateAppInfos, when a stored row
            // has the same name, or inserted after a delAppInfos call on that same entry.
            for (AppInfo appInfoTemp : appInfos) {
              isHave = false;
              for (AppInfo appInfo : appTemp) {
                if (appInfo.getAppName().equals(appInfoTemp.getAppName())) {
                  isHave = true;
                  List<AppInfo> updateApps = new ArrayList<>();
                  updateApps.add(appInfoTemp);
                  getAppDB().updateAppInfos(updateApps);
                  break;
                }
              }
              if (!isHave) {
                List<AppInfo> addApps = new ArrayList<>();
                addApps.add(appInfoTemp);
                getAppDB().delAppInfos(addApps);
                getAppDB().insert(addApps);
              }
            }
          }
        }
        // Reached after the merge and also when the server list was empty, so true means the reply
        // was usable, not that anything changed.
        if(callback!=null){
        callback.onReceived(true);}
      }
    });
  }

  /*==================================================================================================
   * 分类软件预览列表
   *================================================================================================*/

  public void requestPreviewOfCategorySoftwareData(final YunRequestManagerCallback callback) {

    // Delivers Boolean false on failure or empty data. Otherwise it delivers the raw data
    // JSONObject, so callers must tell the two apart by type.
    getpreviewOfCategorySoftwareData(new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("分类软件预览列表：" + yunParser.getJson());

        if (!yunParser.isSuccess() || yunParser.isEmptyJsonObject("data")) {
          if (callback != null) {
            callback.onReceived(false);
          }
          return;
        }
        // This check is reached only after the success test above has passed. When the code
        // matches, LoginActivity.outlogin runs, and the data is still delivered afterwards.
        if (yunParser.getCode().equals("400001")) {
           LoginActivity.outlogin();
        }
        if (callback != null) {
          callback.onReceived(yunParser.getJsonObject("data"));
        }
      }
    });
  }

  public void getpreviewOfCategorySoftwareData(YunRequestCallback callback) {

    // A token-bearing GET whose raw reply goes to the caller's callback;
    // requestPreviewOfCategorySoftwareData adds the parsing.
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/apparatus/software/previewOfCategorySoftware");
    request.callback(callback);
    request.get();
  }

  public void userActiveRankData(YunRequestCallback callback) {
    // Raw token-bearing GET for the active-user ranking; no parsing happens here, so callers read
    // the YunParser themselves.
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/user/userActiveRank/get");
    request.callback(callback);
    request.get();
  }

  public void userGroupRankData(YunRequestCallback callback) {
    // Same pattern as userActiveRankData, for the group ranking endpoint.
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/user/userGroupRank/get");
    request.callback(callback);
    request.get();
  }


  //软件列表
  public void initAppList(final YunRequestManagerCallback callback) {
    // Reuses the postAppList request and the same per-record parsing as requestAppList. It skips
    // the installed-version lookup and writes nothing to AppDB, and delivers the List<AppInfo>
    // itself, or Boolean false on failure.
    postAppList(new YunRequestCallback() {

      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("欢乐购软件列表回调：" + yunParser.getJson());
        if (!yunParser.isSuccess() || yunParser.isEmptyJsonObject("data")) {
          if (callback != null) {
            callback.onReceived(false);
          }
          return;
        }
        List<AppInfo> appInfos = new ArrayList<>();
        JSONArray jsonArray = yunParser.getJsonArray("records");
        for (int i = 0; i < jsonArray.length(); i++) {
          yunParser.setJsonObject(jsonArray.getJSONObject(i));
          AppInfo appInfo = new AppInfo();
          appInfo.setAppName(yunParser.getString("appName"));
          appInfo.setAppType(yunParser.getString("appIntroduce"));
          appInfo.setIconUrl(yunParser.getString("iconUrl"));
          appInfo.setId(yunParser.getInt("id"));
          appInfo.setCurrentShareUrl(yunParser.getString("currentShareUrl"));
          appInfo.setPreShareUrl(yunParser.getString("preShareUrl"));
          appInfo.setUpdateVersion(yunParser.getString("appVersion"));
          appInfo.setUpdateUrl(yunParser.getString("androidDownloadUrl"));
          appInfo.setAppState(yunParser.getInt("status"));
          appInfo.setOrderId(i);
          appInfos.add(appInfo);
        }
        // Handled the same way as in requestPreviewOfCategorySoftwareData: outlogin is called, and
        // the parsed list is still delivered afterwards.
        if (yunParser.getCode().equals("400001")) {
          LoginActivity.outlogin();
        }
        if (callback != null) {
          callback.onReceived(appInfos);
        }
      }

    });
  }

  /*==================================================================================================
   * 公告列表
   *================================================================================================*/
  public void postNoticeList(int page, YunRequestCallback callback) {
    // The JSON body is built by string concatenation, with page quoted as a string and size fixed
    // at ten. Example: page 2 gives {"page":"2","size":"10"}.
    printLog("公告请求...");
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    String jsonStr = "{\"page\":\"" + page + "\",\"size\":\"10\"}";
    request.setJsonParams(jsonStr);
    request.setUrl("https://api.example/user/notice/list");
    request.callback(callback);
    request.postJson();
  }

  /**
   * Delivers a list of NoticeInfo with title, content and createTime. It delivers null on failure,
   * on empty data and on an empty records array alike.
   */
  public void requestNoticeList(int page, final YunRequestManagerCallback callback) {
    postNoticeList(page, new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("公告回调：" + yunParser.getJson());

        if (!yunParser.isSuccess() || yunParser.isEmptyJsonObject("data")) {
          callback.onReceived(null);
          return;
        }
        JSONArray records = yunParser.getJsonArray("records");

        if (records != null && records.length() > 0) {
          List<NoticeInfo> noticeInfoList = new ArrayList<>();
          for (int i = 0; i < records.length(); i++) {
            // Fields are read with org.json getString directly on each record. A missing key
            // throws JSONException, which leaves onResult before the callback fires.
            JSONObject record = (JSONObject) records.get(i);
            NoticeInfo noticeInfo = new NoticeInfo();
            noticeInfo.setTitle(record.getString("title"));
            noticeInfo.setContent(record.getString("content"));
            noticeInfo.setCreateTime(record.getString("createTime"));
            noticeInfoList.add(noticeInfo);
          }

          callback.onReceived(noticeInfoList);
        } else {
          callback.onReceived(null);
        }
      }
    });
  }


  public void postSelectInfo(YunRequestCallback callback) {
    // Token-bearing form POST with no parameters. The YunRequestManagerCallback overload of
    // postSelectInfo below wraps it and reacts to only one error code.
    printLog("token校验...");
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/user/user/selectInfo");
    request.callback(callback);
    request.post();
  }

  //收银台

  public void postfindByOrderCode(String sno, YunRequestCallback callback) {

    // Sends the order code as the orderCode form parameter; the parameter map is also written to
    // the log.
    printLog("token校验...");
    YunRequest request = new YunRequest(getContext());
    Map<String, String> params = new HashMap<>();
    params.put("orderCode", sno);
    printLog(params.toString());
    request.setParams(params);
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/orderpay/order/findByOrderCode");
    request.callback(callback);
    request.post();
  }

  public void postGradeInfo(YunRequestCallback callback) {
    // Token-bearing form POST with no parameters; callers parse the reply themselves.
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/user/thirdLevelDistribution/selectHyProductInfo");
    request.callback(callback);
    request.post();
  }

  public void postALLGradeInfo(YunRequestCallback callback) {

    Map<String, String> params = new HashMap<>();
    params.put("page", "1");
    params.put("size", "999");
    YunRequest request = new YunRequest(getContext());
    request.setUrl("https://api.example/user/thirdLevelDistribution/condition/query");
    request.addJsonParams(params);
    request.callback(callback);
    request.postJson();
  }

  public void postSelectTeam(YunRequestCallback callback) {
    // Token-bearing form POST with no parameters; the raw reply goes to the caller.
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/user/user/user/team");
    request.callback(callback);
    request.post();
  }

  public void postSelectTodayDetail(YunRequestCallback callback) {
    // Token-bearing form POST with no parameters; the raw reply goes to the caller.
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/user/user/user/downloadAppUsersysForDDSHNEW");
    request.callback(callback);
    request.post();
  }

  /**
   * On success, maps each element of the data array to a MemberDetailsBean. A missing or empty
   * array gives an empty list rather than null. On failure the callback is not called.
   */
  public void requestSelectMemberList(String grade, final YunRequestManagerCallback yunRequestManagerCallback) {
    postSelectMemberListDetail(grade, new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("会员明细list：" + yunParser.getJson());
        if (yunParser.isSuccess()) {
          List<MemberDetailsBean> memberList = new ArrayList<>();
          JSONArray memberArray = yunParser.getJsonArray("data");
          if (memberArray != null && memberArray.length() > 0) {
            for (int i = 0; i < memberArray.length(); i++) {
              MemberDetailsBean memberDetailsBean = new Gson().fromJson(memberArray.get(i).toString(), MemberDetailsBean.class);
              memberList.add(memberDetailsBean);
            }
          }
          yunRequestManagerCallback.onReceived(memberList);
        }
      }
    });
  }

  /**
   * Generic Gson wrapper. For a generic list, pass a TypeToken type, for example new
   * TypeToken<List<CardBean>>(){}.getType(). The result is cast to whatever T the caller assigns
   * it to.
   */
  public <T> T fromToJson(String json, Type type) {
    return new Gson().fromJson(json, type);
  }

  ///当前会员明细
  public void postSelectMemberListDetail(String Grade, YunRequestCallback callback) {


    // Grade is passed through as given. Page 1 with size 999 fetches every member of that grade in
    // one reply.
    Map<String, String> params = new HashMap<>();
    params.put("page", "1");
    params.put("size", "999");
    params.put("grade", Grade);
    YunRequest request = new YunRequest(getContext());
    request.addJsonParams(params);
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/user/user/user/teamDetail");
    request.callback(callback);
    request.postJson();
  }

  public void postadddou(YunRequestCallback callback) {

    // The task category and amount are fixed values ("1" and "4") sent as strings in the JSON
    // body; callers cannot change them.
    Map<String, String> params = new HashMap<>();
    params.put("taskCategory", "1");
    params.put("amount", "4");
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/activity/taskRecord/add");
    request.addJsonParams(params);
    request.callback(callback);
    request.postJson();
  }


  /**
   * The payload's type depends on the request: lists of beans, String messages, Boolean false, a
   * JSONObject, a raw videoUrl value or null. Each caller must cast to what its request delivers.
   */
  public interface YunRequestManagerCallback {
    void onReceived(Object object);
  }

  /**
   * Calls back only when the request fails with code "999999", passing the server message. Every
   * other outcome, success included, produces no callback. Logging goes through Log.d with its own
   * tag instead of printLog.
   */
  public void postSelectInfo(final YunRequestManagerCallback callback) {
    postSelectInfo(new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        Log.d("selectInfo", yunParser.isSuccess() + "  " + yunParser.getCode() + "   " + yunParser.getMsg());
        // Calling equals on the literal means a null code simply compares false instead of
        // throwing.
        if (!yunParser.isSuccess() && "999999".equals(yunParser.getCode())) {
          callback.onReceived(yunParser.getMsg());
        }
      }
    });
  }

  public void postGetApp(String id, YunRequestCallback callback) {
    // Sends the software id in the JSON body with the user token; the raw reply goes to the
    // caller.
    Map<String, String> params = new HashMap<>();
    params.put("id", id);
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/apparatus/software/get/id/userid");
    request.addJsonParams(params);
    request.callback(callback);
    request.postJson();
  }


  /*==================================================================================================
   * 获取七牛云TOKEN
   *================================================================================================*/
  public void getUptoken(YunRequestCallback callback) {
    // Token-bearing GET for an upload token; the raw reply goes to the caller to parse.
    printLog("获取七牛云token...");
    YunRequest request = new YunRequest(getContext());
    request.setUrl("https://api.example/user/file/getUptoken");
    request.addToken(getUserDB().getUserInfo().getToken());
    request.callback(callback);
    request.get();
  }

  /*==================================================================================================
   * 分享地址请求
   *================================================================================================*/
  public void getShareUrl(YunRequestCallback callback) {
    // Token-bearing GET; requestShareInfo reads its data field as the share URL string.
    printLog("分享地址请求...");
    YunRequest request = new YunRequest(getContext());
    request.setUrl("https://api.example/user/share/getShareUrl");
    request.addToken(getUserDB().getUserInfo().getToken());
    request.callback(callback);
    request.get();
  }


  /**
   * Private, because requestShareInfo is its only caller here.
   */
  private void postSharePic(YunRequestCallback callback) {
    printLog("分享图请求...");
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/user/shareImg/all");
    request.callback(callback);
    request.get();
  }

  /**
   * Chains two requests one after the other and fills in one ShareInfo that both closures share.
   * The image request starts only after the URL reply arrives. A failed URL request is tolerated,
   * leaving the URL unset.
   */
  public void requestShareInfo(final YunRequestManagerCallback callback) {
    final ShareInfo shareInfo = new ShareInfo();
    getShareUrl(new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("分享地址回调：" + yunParser.getJson());
        if (yunParser.isSuccess()) {
          shareInfo.setShareUrl(yunParser.getString("data"));
        }
        postSharePic(new YunRequestCallback() {
          @Override
          public void onResult(YunParser yunParser) throws Exception {
            printLog("分享图回调：" + yunParser.getJson());
            // Example: URL succeeds but the image list comes back empty, so null is delivered and
            // the URL already fetched is thrown away.
            if (!yunParser.isSuccess() || yunParser.isEmptyJsonArray("data")) {
              callback.onReceived(null);
              return;
            }
            // Each element's imgPath is appended to the ShareInfo image list, in server order.
            JSONArray jsonArray = yunParser.getJsonArray();
            for (int i = 0; i < jsonArray.length(); i++) {
              yunParser.setJsonObject(jsonArray.getJSONObject(i));
              shareInfo.getShareImage().add(yunParser.getString("imgPath"));
            }
            callback.onReceived(shareInfo);
          }
        });
      }
    });
  }
  //==================================================================================================

  /*返回首页最新文章*/
  public void requestArticle(final YunRequestManagerCallback callback) {
    // Delivers up to three articles, the page size set in getArticle. The callback fires only when
    // the reply succeeds and records is not empty; otherwise the caller hears nothing.
    getArticle(new YunRequestCallback() {

      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("获取文章信息回调：" + yunParser.getJson());
        if (yunParser.isSuccess()) {
          // Records are read from data through org.json getJSONArray, which throws JSONException
          // if the key is missing. The parser getters used elsewhere are not involved here.
          JSONArray records = yunParser.getJsonObject("data").getJSONArray("records");
          if (records != null && records.length() > 0) {
            List<IndexBean.ArticleBean> articleBeanList = new ArrayList<>();
            for (int i = 0; i < records.length(); i++) {
              JSONObject record = (JSONObject) records.get(i);
              IndexBean.ArticleBean articleBean = gson.fromJson(record.toString(), IndexBean.ArticleBean.class);
              articleBeanList.add(articleBean);
            }
            callback.onReceived(articleBeanList);
          }
        }
      }
    });
  }

  /*获取文章列表*/
  private void getArticle(YunRequestCallback callback) {
    // Page 1 with size 3 limits the reply to the three latest articles shown on the home page.
    printLog("获取文章请求...");
    Map<String, String> params = new HashMap<>();
    params.put("page", "1");
    params.put("size", "3");
    YunRequest request = new YunRequest(getContext());
    request.setTag("获取文章");
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/user/document/list");
    request.addJsonParams(params);
    request.callback(callback);
    request.postJson();
  }

  /*获取图文教程*/
  public void requesthelpDocument(final YunRequestManagerCallback callback) {
    // Same pattern as requestArticle: the callback fires only for a successful reply with at least
    // one record, and parsing uses the shared gson.
    gethelpDocument(new YunRequestCallback() {

      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("获取文档信息回调：" + yunParser.getJson());
        if (yunParser.isSuccess()) {
          JSONArray records = yunParser.getJsonObject("data").getJSONArray("records");
          if (records != null && records.length() > 0) {
            List<HelpDocumentBean> documentBeans = new ArrayList<>();
            for (int i = 0; i < records.length(); i++) {
              JSONObject record = (JSONObject) records.get(i);
              HelpDocumentBean helpDocumentBean = gson.fromJson(record.toString(), HelpDocumentBean.class);
              documentBeans.add(helpDocumentBean);
            }
            callback.onReceived(documentBeans);
          }
        }
      }
    });
  }

  /*获取图文教程列表*/
  private void gethelpDocument(YunRequestCallback callback) {
    // Asks for page 0 with size 100, while most other paged builders here start at page 1.
    Map<String, String> params = new HashMap<>();
    params.put("page", "0");
    params.put("size", "100");
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/user/helpDocument/list");
    request.addJsonParams(params);
    request.callback(callback);
    request.postJson();
  }

  /*轮播图返回*/
  public void requestIndexBanner(String position, final YunRequestManagerCallback callback) {
    // Delivers a list of photoUrl strings. On failure or an empty data array it returns without
    // calling the callback at all.
    getIndexBanner(position, new YunRequestCallback() {

      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("获取主页轮播图回调：" + yunParser.getJson());
        if (!yunParser.isSuccess() || yunParser.isEmptyJsonArray("data")) {
          return;
        }
        List<String> imgPaths = new ArrayList<>();
        JSONArray jsonArray = yunParser.getJsonArray("data");
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject banner = (JSONObject) jsonArray.get(i);
          // photoUrl must be a JSON string. A number or a null value makes the String cast throw,
          // and the callback is skipped.
          imgPaths.add((String) banner.get("photoUrl"));
        }

        callback.onReceived(imgPaths);
      }
    });
  }

  private void getIndexBanner(String position, YunRequestCallback callback) {
    // The position argument is sent as the type field, and publishStatus is fixed to "1".
    printLog("获取主页轮播图...");
    Map<String, String> params = new HashMap<>();
    params.put("type", position);
    params.put("publishStatus", "1");
    YunRequest request = new YunRequest(getContext());
    request.setTag("获取主页轮播图");
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/user/home/banner/selectListByType");
    request.addJsonParams(params);
    request.callback(callback);
    request.postJson();
  }

  /*主页视频*/
  public void requestIndexVideo(final YunRequestManagerCallback callback) {
    // Passes the videoUrl value as the raw Object returned by JSONObject.get, without converting
    // it. On failure the callback is not called.
    getIndexVideo(new YunRequestCallback() {

      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("获取主页视频回调：" + yunParser.getJson());
        if (yunParser.isSuccess()) {
          callback.onReceived(yunParser.getJsonObject("data").get("videoUrl"));
        }
      }
    });
  }

  private void getIndexVideo(YunRequestCallback callback) {
    // Form POST with the user token and no parameters.
    printLog("获取主页视频...");
    YunRequest request = new YunRequest(getContext());
    request.setTag("获取主页视频");
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/user/video/videoVersionInformation/get");
    request.callback(callback);
    request.post();
  }

  /*返回首页更新日志*/
  public void requestUpdateLog(final YunRequestManagerCallback callback) {
    // Same pattern as requestArticle, mapping records to IndexBean.UpdateBean through the shared
    // gson.
    getUpdateLog(new YunRequestCallback() {

      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("获取更新日志回调：" + yunParser.getJson());
        if (yunParser.isSuccess()) {
          JSONArray records = yunParser.getJsonObject("data").getJSONArray("records");
          if (records != null && records.length() > 0) {
            List<IndexBean.UpdateBean> updateBeans = new ArrayList<>();
            for (int i = 0; i < records.length(); i++) {
              JSONObject record = (JSONObject) records.get(i);
              IndexBean.UpdateBean updateBean = gson.fromJson(record.toString(), IndexBean.UpdateBean.class);
              updateBeans.add(updateBean);
            }
            callback.onReceived(updateBeans);
          }
        }
      }
    });
  }

  /*获取更新日志列表*/
  private void getUpdateLog(YunRequestCallback callback) {
    // Fetches page 1 with size 3, and the appName filter is fixed to one constant name.
    printLog("获取更新日志...");
    Map<String, String> params = new HashMap<>();
    params.put("page", "1");
    params.put("size", "3");
    params.put("appName", "欢乐购");
    YunRequest request = new YunRequest(getContext());
    request.setTag("获取更新日志");
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/user/app/update/record/list");
    request.addJsonParams(params);
    request.callback(callback);
    request.postJson();
  }

  /*提现配置信息*/
  public void requestCashInfo(final YunRequestManagerCallback callback) {
    // Builds a CashConfig from four fields of the data object. On failure it returns without
    // calling back.
    getCashInfo(new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("提现配置信息：" + yunParser.getJson());
        if (!yunParser.isSuccess()) {
          return;
        }
        JSONObject data = yunParser.getJsonObject("data");
        // Each field is cast to String, so the server must send these values as JSON strings. A
        // numeric value makes the cast throw before the callback is reached.
        String fee = (String) data.get("fee");
        String isScale = (String) data.get("isScale");
        String maxAmount = (String) data.get("maxAmount");
        String minAmount = (String) data.get("minAmount");
        CashConfig cashConfig = new CashConfig(fee, isScale, maxAmount, minAmount);
        callback.onReceived(cashConfig);
      }
    });
  }

  private void getCashInfo(YunRequestCallback callback) {
    // Token-bearing GET; the raw reply goes to requestCashInfo for parsing.
    printLog("获取提现配置...");
    YunRequest request = new YunRequest(getContext());
    request.setTag("获取提现配置");
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/user/withdraw/config/list/status");
    request.callback(callback);
    request.get();
  }

  /**
   * Forwards the server message whatever the outcome, so the caller always gets a String and must
   * read success from its text.
   */
  public void requestCashOut(double cashMoney, final YunRequestManagerCallback callback) {
    getCashOut(cashMoney, new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("提现：" + yunParser.getJson());
        callback.onReceived(yunParser.getMsg());
      }
    });
  }

  private void getCashOut(double cashMoney, YunRequestCallback callback) {
    Map<String, String> params = new HashMap<>();
    // The amount is turned into text by double concatenation. For example, 100 becomes "100.0",
    // and 0.1 + 0.2 becomes "0.30000000000000004".
    params.put("amount", cashMoney + "");
    printLog("提现...");
    YunRequest request = new YunRequest(getContext());
    request.setTag("提现");
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/user/withdraw/pay");
    request.addJsonParams(params);
    request.callback(callback);
    request.postJson();
  }

  /**
   * Fetches the UserDB instance from the context on each call. Every token-bearing builder reads
   * getUserInfo().getToken() through it while the request is being built.
   */
  private UserDB getUserDB() {
    return UserDB.getInstance(getContext());
  }

  /**
   * Fetches the AppDB instance on each call; only requestAppList writes through it.
   */
  private AppDB getAppDB() {
    return AppDB.getInstance(getContext());
  }


  @Override
  public void printLog(String log) {
    if (TAG == null || TAG.length() == 0 || log == null || log.length() == 0) {
      return;
    }
    int segmentSize = 3072;
    if (log.length() <= segmentSize) {// 长度小于等于限制直接打印
      Log.d(TAG, log);
    } else {
      // Example: a 7000-character message is logged as 3072 characters, then 3072 more, and then
      // the remaining 856 after the loop.
      while (log.length() > segmentSize) {// 循环分段打印日志
        String logContent = log.substring(0, segmentSize);
        log = log.substring(segmentSize);
        Log.d(TAG, logContent);
      }
      Log.d(TAG, log);// 打印剩余日志
    }
  }

  //银行卡list
  public void requestCardData(final YunRequestManagerCallback yunRequestManagerCallback) {
    // On success, maps the data array to CardBean objects and delivers an empty list if none are
    // present. On failure the callback is not called.
    getCardData(new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("银行卡list：" + yunParser.getJson());
        if (yunParser.isSuccess()) {
          List<CardBean> cardBeanList = new ArrayList<>();
          JSONArray cardArray = yunParser.getJsonArray("data");
          if (cardArray != null && cardArray.length() > 0) {
            for (int i = 0; i < cardArray.length(); i++) {
              CardBean cardBean = new Gson().fromJson(cardArray.get(i).toString(), CardBean.class);
              cardBeanList.add(cardBean);
            }
          }
          yunRequestManagerCallback.onReceived(cardBeanList);
        }
      }
    });
  }

  private void getCardData(YunRequestCallback yunRequestCallback) {
    // Token-bearing form POST with no parameters; requestCardData parses the reply.
    printLog("银行卡list...");
    YunRequest request = new YunRequest(getContext());
    request.setTag("银行卡list");
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/user/bankInfo/query/userId");
    request.callback(yunRequestCallback);
    request.post();
  }

  //银行卡替换
  public void requestReplaceCardData(String cardNo, final YunRequestManagerCallback yunRequestManagerCallback) {
    // The callback always fires: with the server message on success, or with a fixed failure
    // string otherwise.
    replaceCardData(cardNo, new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("银行卡替换：" + yunParser.getJson());
        if (yunParser.isSuccess()) {
          yunRequestManagerCallback.onReceived(yunParser.getMsg());
        } else {
          yunRequestManagerCallback.onReceived("操作失败");
        }
      }
    });
  }

  private void replaceCardData(String cardNo, YunRequestCallback yunRequestCallback) {
    // Sends cardNo as a form parameter along with the user token.
    HashMap<String, String> params = new HashMap<>();
    params.put("cardNo", cardNo);
    printLog("银行卡替换...");
    YunRequest request = new YunRequest(getContext());
    request.setTag("银行卡替换");
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setParams(params);
    request.setUrl("https://api.example/user/bankInfo/def/updateBankIsDef");
    request.callback(yunRequestCallback);
    request.post();
  }


  //银行卡删除
  public void requestDelCardData(String cardNo, final YunRequestManagerCallback yunRequestManagerCallback) {
    // Same contract as requestReplaceCardData: it always calls back, with either the server
    // message or the fixed failure string.
    delCardData(cardNo, new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("银行卡删除：" + yunParser.getJson());
        if (yunParser.isSuccess()) {
          yunRequestManagerCallback.onReceived(yunParser.getMsg());
        } else {
          yunRequestManagerCallback.onReceived("操作失败");
        }
      }
    });
  }

  private void delCardData(String cardNo, YunRequestCallback yunRequestCallback) {
    // Sends cardNo as a form parameter to the delete endpoint.
    HashMap<String, String> params = new HashMap<>();
    params.put("cardNo", cardNo);
    printLog("银行卡删除...");
    YunRequest request = new YunRequest(getContext());
    request.setTag("银行卡删除");
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setParams(params);
    request.setUrl("https://api.example/user/bankInfo/def/delBankInfo");
    request.callback(yunRequestCallback);
    request.post();
  }

  //明细list
  public void requestDetailedData(String type, int page, final YunRequestManagerCallback yunRequestManagerCallback) {
    // Needs a successful reply with non-empty data. It then maps records to DetailBean, giving an
    // empty list when there are none. Otherwise the callback is not called.
    getDetailedData(type, page, new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("明细list：" + yunParser.getJson());
        if (yunParser.isSuccess() && !yunParser.isEmptyJsonObject("data")) {
          List<DetailBean> detailBeanList = new ArrayList<>();
          JSONArray detailArray = yunParser.getJsonArray("records");
          if (detailArray != null && detailArray.length() > 0) {
            for (int i = 0; i < detailArray.length(); i++) {
              DetailBean detailBean = new Gson().fromJson(detailArray.get(i).toString(), DetailBean.class);
              detailBeanList.add(detailBean);
            }
          }
          yunRequestManagerCallback.onReceived(detailBeanList);
        }
      }
    });
  }

  private void getDetailedData(String type, int page, YunRequestCallback yunRequestCallback) {
    // Twenty items per page; page is the caller's value turned into a string, and type is passed
    // through as given.
    HashMap<String, String> params = new HashMap<>();
    params.put("type", type);
    params.put("page", String.valueOf(page));
    params.put("size", "20");
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.addJsonParams(params);
    request.setUrl("https://api.example/user/accountLog/selectUserBalAndSjd");
    request.callback(yunRequestCallback);
    request.postJson();
  }


  //四季豆明细列表
  public void requestNewdouDetailedData(int page, final YunRequestManagerCallback yunRequestManagerCallback) {
    // Same parsing contract as requestDetailedData, but against a different endpoint that takes no
    // type filter.
    getNewdouDetailedData(page, new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("四季豆明细list：" + yunParser.getJson());
        if (yunParser.isSuccess() && !yunParser.isEmptyJsonObject("data")) {
          List<DetailBean> detailBeanList = new ArrayList<>();
          JSONArray detailArray = yunParser.getJsonArray("records");
          if (detailArray != null && detailArray.length() > 0) {
            for (int i = 0; i < detailArray.length(); i++) {
              DetailBean detailBean = new Gson().fromJson(detailArray.get(i).toString(), DetailBean.class);
              detailBeanList.add(detailBean);
            }
          }
          yunRequestManagerCallback.onReceived(detailBeanList);
        }
      }
    });
  }

  private void getNewdouDetailedData(int page, YunRequestCallback yunRequestCallback) {
    // Twenty items per page; the only input is the page number.
    HashMap<String, String> params = new HashMap<>();
    params.put("page", String.valueOf(page));
    params.put("size", "20");
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.addJsonParams(params);
    request.setUrl("https://api.example/user/account/record/query");
    request.callback(yunRequestCallback);
    request.postJson();
  }


  //变动明细list
  public void requestfindTypeAndUserIdData(int page, String type, String userId, final YunRequestManagerCallback yunRequestManagerCallback) {
    // Same contract as requestDetailedData, mapping records to BiandongBean.
    findTypeAndUserIdData(page, type, userId, new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("变动明细list：" + yunParser.getJson());
        if (yunParser.isSuccess() && !yunParser.isEmptyJsonObject("data")) {
          List<BiandongBean> detailBeanList = new ArrayList<>();
          JSONArray biandongArray = yunParser.getJsonArray("records");
          if (biandongArray != null && biandongArray.length() > 0) {
            for (int i = 0; i < biandongArray.length(); i++) {
              BiandongBean biandongBean = new Gson().fromJson(biandongArray.get(i).toString(), BiandongBean.class);
              detailBeanList.add(biandongBean);
            }
          }
          yunRequestManagerCallback.onReceived(detailBeanList);
        }
      }
    });
  }

  private void findTypeAndUserIdData(int page, String type, String userId, YunRequestCallback yunRequestCallback) {
    // Sends page, a fixed size of 20, the type and the userId, all as strings.
    HashMap<String, String> params = new HashMap<>();
    params.put("page", String.valueOf(page));
    params.put("size", "20");
    params.put("type", type);
    params.put("userId", userId);
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.addJsonParams(params);
    request.setUrl("https://api.example/user/accountLog/findTypeAndUserId");
    request.callback(yunRequestCallback);
    request.postJson();
  }

  //signLog list
  public void requestsignLogData(int page, String userId, final YunRequestManagerCallback yunRequestManagerCallback) {
    // Reads the top-level data array rather than records and has no empty-data check, so any
    // successful reply leads to a callback, possibly with an empty list.
    signLogData(page, userId, new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("签到记录list：" + yunParser.getJson());
        if (yunParser.isSuccess()) {
          List<SignBean> signBeanList = new ArrayList<>();
          JSONArray signArray = yunParser.getJsonArray("data");
          if (signArray != null && signArray.length() > 0) {
            for (int i = 0; i < signArray.length(); i++) {
              SignBean signBean = new Gson().fromJson(signArray.get(i).toString(), SignBean.class);
              signBeanList.add(signBean);
            }
          }
          yunRequestManagerCallback.onReceived(signBeanList);
        }
      }
    });
  }

  private void signLogData(int page, String userId, YunRequestCallback yunRequestCallback) {
    // Twenty items per page for the given userId.
    HashMap<String, String> params = new HashMap<>();
    params.put("page", String.valueOf(page));
    params.put("size", "20");
    params.put("userId", userId);
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.addJsonParams(params);
    request.setUrl("https://api.example/user/signDetail/signLog");
    request.callback(yunRequestCallback);
    request.postJson();
  }

  //充值list
  public void selectRechargeLog(int page, String userId, final YunRequestManagerCallback yunRequestManagerCallback) {
    // Needs success and non-empty data, then maps records to ChongzhiBean. On failure the callback
    // is not called.
    selectRechargeLogData(page, userId, new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("充值记录list：" + yunParser.getJson());
        if (yunParser.isSuccess() && !yunParser.isEmptyJsonObject("data")) {
          List<ChongzhiBean> chongzhiBeanList = new ArrayList<>();
          JSONArray chongzhiArray = yunParser.getJsonArray("records");
          if (chongzhiArray != null && chongzhiArray.length() > 0) {
            for (int i = 0; i < chongzhiArray.length(); i++) {
              ChongzhiBean chongzhiBean = new Gson().fromJson(chongzhiArray.get(i).toString(), ChongzhiBean.class);
              chongzhiBeanList.add(chongzhiBean);
            }
          }
          yunRequestManagerCallback.onReceived(chongzhiBeanList);
        }
      }
    });
  }

  private void selectRechargeLogData(int page, String userId, YunRequestCallback yunRequestCallback) {
    // Twenty items per page for the given userId, sent to the order service rather than the user
    // service.
    HashMap<String, String> params = new HashMap<>();
    params.put("page", String.valueOf(page));
    params.put("size", "20");
    params.put("userId", userId);
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.addJsonParams(params);
    request.setUrl("https://api.example/orderpay/order/selectRechargeLog");
    request.callback(yunRequestCallback);
    request.postJson();
  }

  //task list
  public void requestTaskData(String taskType, int page, final YunRequestManagerCallback yunRequestManagerCallback) {
    // Maps records to TaskBean after a successful, non-empty reply; an empty records array gives
    // an empty list.
    getTaskData(taskType, page, new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("任务list：" + yunParser.getJson());
        if (yunParser.isSuccess() && !yunParser.isEmptyJsonObject("data")) {
          List<TaskBean> taskBeanList = new ArrayList<>();
          JSONArray taskArray = yunParser.getJsonArray("records");

          if (taskArray != null && taskArray.length() > 0) {
            for (int i = 0; i < taskArray.length(); i++) {
              TaskBean taskBean = new Gson().fromJson(taskArray.get(i).toString(), TaskBean.class);
              taskBeanList.add(taskBean);
            }
          }
          yunRequestManagerCallback.onReceived(taskBeanList);
        }
      }
    });
  }

  private void getTaskData(String taskType, int page, YunRequestCallback yunRequestCallback) {
    // Size 99 per page, so one page normally covers the whole task list for the given taskType.
    HashMap<String, String> params = new HashMap<>();
    params.put("page", String.valueOf(page));
    params.put("size", "99");
    params.put("taskType", taskType);
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.addJsonParams(params);
    request.setUrl("https://api.example/activity/task/list/user/page");
    request.callback(yunRequestCallback);
    request.postJson();
  }

  //软件分类查询list
  public void requestCategoryData(String appCategoryId, int page, final YunRequestManagerCallback yunRequestManagerCallback) {
    // Maps records to GoodProjectBean.SoftwareVos; only successful, non-empty replies lead to a
    // callback.
    getCategoryData(appCategoryId, page, new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("根据分类id查询软件列表：" + yunParser.getJson());
        if (yunParser.isSuccess() && !yunParser.isEmptyJsonObject("data")) {
          List<GoodProjectBean.SoftwareVos> categoryBeanList = new ArrayList<>();
          JSONArray categoryArray = yunParser.getJsonArray("records");
          if (categoryArray != null && categoryArray.length() > 0) {
            for (int i = 0; i < categoryArray.length(); i++) {
              GoodProjectBean.SoftwareVos categoryBean = new Gson().fromJson(categoryArray.get(i).toString(), GoodProjectBean.SoftwareVos.class);
              categoryBeanList.add(categoryBean);
            }
          }
          yunRequestManagerCallback.onReceived(categoryBeanList);
        }
      }
    });
  }

  private void getCategoryData(String appCategoryId, int page, YunRequestCallback yunRequestCallback) {
    // Ten items per page, filtered by appCategoryId.
    HashMap<String, String> params = new HashMap<>();
    params.put("page", String.valueOf(page));
    params.put("size", "10");
    params.put("appCategoryId", appCategoryId);
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.addJsonParams(params);
    request.setUrl("https://api.example/apparatus/software/list/query/cagegory");
    request.callback(yunRequestCallback);
    request.postJson();
  }


  //查询app 分类
  public void requestApplistData(final YunRequestManagerCallback yunRequestManagerCallback) {
    // Maps the data array to ApplistBean on success. An empty array gives an empty list, and
    // failure gives no callback.
    getApplistData(new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("查询app 分类列表："+yunParser.getJson());
        if (yunParser.isSuccess()) {
          List<ApplistBean> applistBeans = new ArrayList<>();
          JSONArray applistArray = yunParser.getJsonArray("data");
          if (applistArray != null && applistArray.length() > 0) {
            for (int i = 0; i < applistArray.length(); i++) {
              ApplistBean applistBean = new Gson().fromJson(applistArray.get(i).toString(), ApplistBean.class);
              applistBeans.add(applistBean);
            }
          }
          yunRequestManagerCallback.onReceived(applistBeans);
        }
      }
    });
  }
  //查询app 分类

  private void getApplistData(YunRequestCallback yunRequestCallback) {
    // A JSON POST with the token and no JSON parameters set.
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/apparatus/software/cagegory/list/app");
    request.callback(yunRequestCallback);
    request.postJson();
  }


  //当前前七天签到
  public void requestTodayTaskData(final YunRequestManagerCallback yunRequestManagerCallback) {
    // Maps the data array to TodayTaskBean on success, giving an empty list when it is missing. On
    // failure the callback is not called.
    getTodayTaskData(new YunRequestCallback() {
      @Override
      public void onResult(YunParser yunParser) throws Exception {
        printLog("获取当前前七天签到："+yunParser.getJson());
        if (yunParser.isSuccess()) {
          List<TodayTaskBean> todayTaskBeanList = new ArrayList<>();
          JSONArray todayTaskArray = yunParser.getJsonArray("data");
          if (todayTaskArray != null && todayTaskArray.length() > 0) {
            for (int i = 0; i < todayTaskArray.length(); i++) {
              TodayTaskBean todayTaskBean = new Gson().fromJson(todayTaskArray.get(i).toString(), TodayTaskBean.class);
              todayTaskBeanList.add(todayTaskBean);
            }
          }
          yunRequestManagerCallback.onReceived(todayTaskBeanList);
        }
      }
    });
  }

  private void getTodayTaskData(YunRequestCallback yunRequestCallback) {
    // Token-bearing form POST with no parameters.
    YunRequest request = new YunRequest(getContext());
    request.addToken(getUserDB().getUserInfo().getToken());
    request.setUrl("https://api.example/user/pastProfit/query/queryByTime");
    request.callback(yunRequestCallback);
    request.post();
  }


}
