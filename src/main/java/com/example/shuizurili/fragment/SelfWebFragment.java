/*
 * Shows a paged list of news items fetched over HTTP, with pull-to-refresh and load-more.
 * onViewCreated builds the list and requests page 1; refresh resets requestpage to 1, and
 * load-more asks for currentpage + 1. Each request goes through getNews and httpGet to OkHttp, and
 * the shared httpCallBack parses the reply on the UI thread. It replaces the list for page 1 or
 * appends otherwise, then advances currentpage. Tapping a row opens NewsDetailActivity with that
 * item.
 */
package com.example.shuizurili.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ObjectUtils;
import com.example.shuizurili.MainActivity;
import com.example.shuizurili.NewsDetailActivity;
import com.example.shuizurili.R;
import com.example.shuizurili.adapter.NewsAdapter;
import com.example.shuizurili.model.NewsBean;
import com.example.shuizurili.model.ResultDataBean;
import com.example.shuizurili.utils.Constants;
import com.example.shuizurili.utils.XToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SelfWebFragment extends Fragment {
    private NewsAdapter adapter;
    /**
     * Backing list given to NewsAdapter and read by the item-click handler; it is only changed
     * inside the UI-thread Runnable of httpCallBack.
     */
    private List<NewsBean> list = new ArrayList<>();
    private ListView listView;
    private RefreshLayout refreshLayout;
    public SelfWebFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_self_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // requestpage is still 1 here, so the first reply takes the clear-then-fill path in
        // httpCallBack.
        getNews(requestpage);
    }

    private void initView(View view) {
        listView = view.findViewById(R.id.self_web_list);
        adapter = new NewsAdapter(getContext(),list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // The adapter was built on this same list, so the row position i is used directly
                // as an index into it.
                intent.putExtra("model", list.get(i));
                startActivity(intent);
            }
        });

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新
                requestpage = 1;
                getNews(requestpage);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //加载
                requestpage = currentpage + 1;
                getNews(requestpage);
            }
        });
    }
    //请求分页
    protected int currentpage = 1;
    /**
     * requestpage is the page in flight and currentpage is the last page applied; httpCallBack
     * reads both.
     */
    protected int requestpage = 1;
    /**
     * Sent as pageSize and also used to detect the last page.
     */
    private static int PageSize = 10;

    private void getNews(int page) {
        SimpleArrayMap<String, String> map = new SimpleArrayMap<>();
        map.put("pageNum",""+page);
        map.put("pageSize",""+PageSize);
        map.put("status","1");
        // Constants.setMapParams turns the map into the query part of the URL; for page 2 it
        // carries pageNum 2, pageSize 10 and status 1.
        String getUrl = Constants.SERVER + "/prod-api/api/work/life/list" + Constants.setMapParams(map);
        httpGet(getUrl, httpCallBack);
    }
    /**
     * One callback instance serves every request, so it cannot tell which page it answers and
     * reads the shared requestpage field instead.
     */
    private Callback httpCallBack = new Callback() {
        @Override
        public void onFailure(Call call,  IOException e) {
            // The fragment may have left its activity before the request failed.
            MainActivity activity = (MainActivity) getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XToastUtils.error("网络请求失败");
                    // Load-more is finished as failed and refresh is ended, so neither indicator
                    // keeps running.
                    refreshLayout.finishLoadMore(false);
                    refreshLayout.finishRefresh();
                }
            });
        }
        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Reading the body is I/O, so it is done here on OkHttp's callback thread and not
            // inside the UI-thread Runnable.
            final String resultStr = response.body().string();
            // The fragment may have left its activity before the reply arrived.
            MainActivity activity = (MainActivity) getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        ResultDataBean<NewsBean> resultDataBean = ResultDataBean.fromJson(resultStr, NewsBean.class);
                        if (200 == resultDataBean.getCode()) {
                            // Page 1 replaces the list's contents; any later page is appended.
                            if(1 == requestpage && !ObjectUtils.isEmpty(list)){
                                list.clear();
                            }
                            List<NewsBean> rows =  resultDataBean.getRows();
                            for(NewsBean item : rows){
                                list.add(item);
                            }
                            adapter.noticeData(list);
                            // currentpage advances only after a 200 reply has been applied to the
                            // list.
                            currentpage = requestpage;
                            //判断是否已经没有数据加载更多
                            if(resultDataBean.getRows().size() <PageSize){
                                refreshLayout.setEnableLoadMore(false);
                            }else{
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            XToastUtils.toast(resultDataBean.getMsg());
                        }
                    }catch (Exception e){
                        // A parse failure turns load-more off until a later full page turns it
                        // back on.
                        refreshLayout.setEnableLoadMore(false);
                        XToastUtils.error("数据解析异常");
                    }
                    // This runs after success, after a non-200 code and after an exception, so
                    // both indicators stop in every case.
                    refreshLayout.finishLoadMore(true);
                    refreshLayout.finishRefresh();
                }
            });
        }

    };
    public void  httpGet(String url, Callback callback) {
        Request request = new Request.Builder().get().url(url).build();
        // A new client is built for each request, with 300-second connect, write and read
        // timeouts.
        OkHttpClient okHttpClient = (new OkHttpClient.Builder())
                .connectTimeout(300L, TimeUnit.SECONDS)
                .writeTimeout(300L, TimeUnit.SECONDS)
                .readTimeout(300L, TimeUnit.SECONDS)
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }
}
