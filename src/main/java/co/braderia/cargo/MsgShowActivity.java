/*
 * Shows one message, chosen by intent extras checked in a fixed order. With "url", the WebView
 * loads that page. With "msg" plus "content", the title, time and HTML content go into text views
 * and the WebView is hidden. With "msgId", the message is fetched from the server and then either
 * its URL is loaded or its text views are filled the same way. Pressing back sets result code 1539
 * for the caller.
 */
package co.braderia.cargo;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import co.braderia.Utils.StringUtils;
import co.braderia.model.Global;
import co.braderia.model.MsgEntity;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgShowActivity extends BaseCargoActivity {
    WebView web_view;
    TextView title_txt;
    TextView time_txt;
    TextView content_txt;

    String uri;

    /**
     * msgEntity comes from the launching intent; msgEn is parsed from the server reply.
     */
    MsgEntity msgEntity,msgEn;
    int poisition;

    String msgTitle,content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_msg_webview);

        web_view = (WebView) findViewById(R.id.web_view);
        // Wide viewport plus overview mode makes pages fit the screen width. JavaScript is enabled
        // for the loaded pages.
        web_view.getSettings().setUseWideViewPort(true);
        web_view.getSettings().setLoadWithOverviewMode(true);
        web_view.getSettings().setJavaScriptEnabled(true);
        title_txt = (TextView) findViewById(R.id.title_txt);
        time_txt = (TextView) findViewById(R.id.time_txt);
        content_txt = (TextView) findViewById(R.id.content_txt);
        // "url" wins over "msg", which wins over "msgId". A "msg" extra without "content" only
        // stores the entity and changes no view.
        if(getIntent().hasExtra("url")){
            uri = getIntent().getStringExtra("url");
            web_view.loadUrl(uri);
        }else
        if(getIntent().hasExtra("msg")){
            msgEntity = (MsgEntity)getIntent().getSerializableExtra("msg");

            if(getIntent().hasExtra("content")){
                content = getIntent().getStringExtra("content");
                content_txt.setVisibility(View.VISIBLE);
                time_txt.setVisibility(View.VISIBLE);
                title_txt.setVisibility(View.VISIBLE);
                web_view.setVisibility(View.GONE);

                // Content is rendered as HTML. Empty or missing content shows a fixed placeholder
                // text instead.
                if(!StringUtils.isEmpty(content)) {
                    content_txt.setText(Html.fromHtml(content));
                }else {
                    content_txt.setText("暂无内容");
                }
                time_txt.setText(msgEntity.getCreateDateStr());
                title_txt.setText(StringUtils.isEmpty(msgEntity.getTitle())? "暂无":msgEntity.getTitle());

            }
        }else if(getIntent().hasExtra("msgId")){
            String msgId = getIntent().getStringExtra("msgId");
            loadData(msgId);

        }
    }

    /**
     * Requests the message for the current user with type 2. Views change only when ErrCode is 0,
     * and the update is posted through mHandler so it runs on the handler's thread rather than in
     * the callback.
     */
    private void loadData(String msgId) {
        AppService.PostContext cs = CargoService.GetUserMessageContent(MsgShowActivity.this,
                Global.user.ID, 2, msgId);

                cs.invoke(new AppService.WebServiceCallback() {
                              @Override
                              public boolean onSuccess(AppService.PostContext context) {
                                  JSONObject res = (JSONObject) context.data;
                                  String msgentity;
                                  try {
                                      if (res.getInt("ErrCode") == 0) {
                                          msgentity = res.getString("Data");
                                          // The "Data" field is a JSON string, parsed by fastjson
                                          // into a MsgEntity.
                                          msgEn = JSON.parseObject(msgentity, MsgEntity.class);
                                          mHandler.post(new Runnable() {
                                              @Override
                                              public void run() {
                                                  // A non-empty URL means the message is a web page.
                                                  // Otherwise the same text-view layout as the
                                                  // "content" path is used.
                                                  if (!StringUtils.isEmpty(msgEn.getUrl())) {
                                                      web_view.loadUrl(msgEn.getUrl());
                                                  } else {
                                                      content_txt.setVisibility(View.VISIBLE);
                                                      time_txt.setVisibility(View.VISIBLE);
                                                      title_txt.setVisibility(View.VISIBLE);
                                                      web_view.setVisibility(View.GONE);

                                                      time_txt.setText(msgEn.getCreateDateStr());

                                                      if (!StringUtils.isEmpty(msgEn.getContent())) {
                                                          content_txt.setText(Html.fromHtml(msgEn.getContent()));
                                                      } else {
                                                          content_txt.setText("暂无内容");
                                                      }

                                                      time_txt.setText(msgEn.getCreateDateStr());
                                                      title_txt.setText(StringUtils.isEmpty(msgEn.getTitle()) ? "暂无" : msgEn.getTitle());
                                                  }
                                              }
                                          });

                                      }

                                  } catch (JSONException e) {
                                      // A malformed reply is only logged, and the screen stays as
                                      // it was.
                                      e.printStackTrace();
                                  }
                                  return true;
                              }
                        @Override
                        public boolean onFailure(AppService.PostContext context) {
                            return false;
                        }
                    }
                );
    }
    @Override
    public void onBackPressed() {
        // Set before super so the result code is in place when the activity finishes.
        setResult(1539);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
