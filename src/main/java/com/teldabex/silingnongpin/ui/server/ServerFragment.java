/*
 * Shows a rotating image banner with a row of pointer dots, above a grid of service entries.
 * onCreateView builds the grid (initViewID), then the pager and its dots (init), and then starts
 * the banner thread (changImg). That thread posts a page index to a Handler about every 3 seconds,
 * and the pager's page-change listener moves the enabled dot to match. The lifecycle methods set
 * isStop to pause or resume the switching, and onDestroy clears changThread so the loop ends. A
 * grid tap checks the application's login key, asking the user to log in when it is missing.
 */
package com.teldabex.silingnongpin.ui.server;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.adapter.ServerGridView;
import com.teldabex.silingnongpin.bean.ServerBean;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.custom.MyGridView;
import com.teldabex.silingnongpin.ui.mine.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ServerFragment extends Fragment {
    private LinearLayout pointerGroup;
    private ViewPager viewPager;
    private List<ImageView> imgList;
    /**
     * Index of the dot currently enabled; it starts at 0 so init enables the first dot, and
     * onPageSelected disables it before enabling the new one.
     */
    private int lastPointer = 0;
    private ImageLoader loader;
    private MyGridView myGridView;
    /**
     * Volatile because the lifecycle methods write it while the banner thread reads it on every
     * pass.
     */
    private volatile boolean isStop = false;
    /** The banner thread of the current view; a thread that is no longer this one ends its loop. */
    private volatile Thread changThread;
    /**
     * Next page index to post; atomicOption keeps it between 0 and imgList.size() - 1.
     */
    private AtomicInteger atomicInteger = new AtomicInteger(0);
    /**
     * Bound to the looper of the thread that creates the fragment, so setCurrentItem runs there
     * rather than on the banner thread; msg.what carries the page index.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            viewPager.setCurrentItem(msg.what);
        }
    };
    private MyShopApplication myApplication;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewLayout = inflater.inflate(R.layout.main_server_view, container, false);
        myApplication = (MyShopApplication) getActivity().getApplicationContext();
        initViewID(viewLayout);
        init(viewLayout);
        // Runs after init because the thread's atomicOption reads imgList, which init fills.
        changImg();
        return viewLayout;
    }

    /**
     * The loop runs until onDestroy or a new view's thread takes its place; isStop only decides
     * whether a page switch is sent on each pass, and while it is set the pass waits a moment
     * instead of spinning.
     */
    public void changImg() {
        // Assigning a new thread here makes any earlier banner thread fail its changThread == this
        // check and leave its loop after its current pass.
        changThread = new Thread() {
            public void run() {
                // 轮播线程运行到界面销毁，isStop为true时暂停切换
                while (changThread == this) {
                    if (!isStop) {
                        // Posts the current index before advancing it, so the first message
                        // selects page 0.
                        handler.sendEmptyMessage(atomicInteger.get());
                        atomicOption();
                    } else {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        };
        changThread.start();
    }

    /**
     * Advances the index with wraparound, then waits 3 seconds. With 6 images an index of 5
     * becomes 6, which exceeds 5, so 6 is subtracted to give 0; an interrupt from onDestroy cuts
     * the wait short.
     */
    private void atomicOption() {
        atomicInteger.incrementAndGet();
        if (atomicInteger.get() > imgList.size() - 1) {
            atomicInteger.getAndAdd(-imgList.size());
        }
        try {
            // 等待3秒后再切换下一张
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
    }

    private void init(View view) {
        loader = ImageLoader.getInstance();
        viewPager = (ViewPager) view.findViewById(R.id.server_viewpager);
        pointerGroup = (LinearLayout) view.findViewById(R.id.server_pointer);
        // 根据轮播图地址创建imgView
        String[] imgUrl = {"http://g.hiphotos.baidu.com/image/pic/item/aec379310a55b319ed3445fc40a98226cefc176d.jpg",
                "http://g.hiphotos.baidu.com/image/pic/item/d0c8a786c9177f3e89a502a073cf3bc79e3d568e.jpg", "http://g.hiphotos.baidu.com/image/pic/item/a044ad345982b2b78e2103ca33adcbef76099b05.jpg",
                "http://pic.nipic.com/2008-04-01/20084113367207_2.jpg", "http://img1.imgtn.bdimg.com/it/u=3970260581,4111549020&fm=21&gp=0.jpg",
                "http://d.hiphotos.baidu.com/image/pic/item/730e0cf3d7ca7bcb997158e9bb096b63f724a8ea.jpg"};
        // One ImageView and one dot are made per URL, in the same order, so page i always pairs
        // with dot i.
        imgList = new ArrayList<ImageView>();
        for (String url : imgUrl) {
            ImageView iv = new ImageView(getActivity());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            loader.displayImage(url, iv);
            imgList.add(iv);// 添加到imgList中
            // 动态创建pointer,有几个图片就创建几个
            View view1 = new View(getActivity());
            // The layout params are in pixels, giving 15 by 15 dots spaced by a 15 pixel left
            // margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.leftMargin = 15;
            view1.setLayoutParams(params);
            // Every dot starts disabled; pointer_selector draws the enabled one as the current
            // page.
            view1.setEnabled(false);
            view1.setBackgroundResource(R.drawable.pointer_selector);
            pointerGroup.addView(view1);
        }
        viewPager.setAdapter(new MyPagerAdapter(getActivity(), imgList));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // 对viewPager的滑动进行监听，从而控制pointer
        pointerGroup.getChildAt(lastPointer).setEnabled(true);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * 当虚拟页面被选中时回调的方法
         */
        @Override
        public void onPageSelected(int position) {
            // 为什么选取值为position % imgList.size() ,是为了控制随着viewPager的不断滑动，控制pointer也跟着改变
            int i = position % imgList.size();
            // Example with 6 images: position 8 gives i = 2, so the dot at lastPointer is
            // disabled, dot 2 is enabled and becomes lastPointer.
            pointerGroup.getChildAt(lastPointer).setEnabled(false);
            pointerGroup.getChildAt(i).setEnabled(true);
            lastPointer = i;
        }

    }

    // ====================================Fragment
    // ServerGridView部分=======================================================
    private TextView title;

    public void initViewID(View view) {
        myGridView = (MyGridView) view.findViewById(R.id.gridServerViewID);
        // The grid holds 12 entries, each pairing a string resource id used as its name with an
        // icon drawable.
        ServerGridView adapter = new ServerGridView(getActivity());
        ArrayList<ServerBean> serverBeanList = new ArrayList<>();
        serverBeanList.add(new ServerBean(R.string.text_server_mobil, R.drawable.recharge));
        serverBeanList.add(new ServerBean(R.string.text_server_water_electricity, R.drawable.hydropower));
        serverBeanList.add(new ServerBean(R.string.text_server_creditcard, R.drawable.credit));
        serverBeanList.add(new ServerBean(R.string.text_server_ticket, R.drawable.ticket));
        serverBeanList.add(new ServerBean(R.string.text_server_medical_register, R.drawable.medical));
        serverBeanList.add(new ServerBean(R.string.text_server_insurance, R.drawable.safe));
        serverBeanList.add(new ServerBean(R.string.text_server_loan, R.drawable.loan));
        serverBeanList.add(new ServerBean(R.string.text_server_traffic, R.drawable.traffic));
        serverBeanList.add(new ServerBean(R.string.text_server_travel, R.drawable.airplane110));
        serverBeanList.add(new ServerBean(R.string.text_server_lottery, R.drawable.lottery));
        serverBeanList.add(new ServerBean(R.string.text_server_expressage, R.drawable.motorbike));
        serverBeanList.add(new ServerBean(R.string.text_server_more, R.drawable.more));

        adapter.setServerList(serverBeanList);
        myGridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener reads the item back from the grid's adapter; it is null-checked
                // before its name is used.
                ServerBean serverBean = (ServerBean) myGridView.getItemAtPosition(position);
                String loginKey = myApplication.getLoginKey();
                // A null or empty login key counts as logged out, and any tap then only shows the
                // login prompt.
                if (loginKey == null || loginKey.equals("")) {
                    loadLogin();// 提示登录
                } else {
                    if (serverBean != null) {
                        // getName returns a string resource id, so the cases match on resource
                        // ids; only the mobile recharge entry opens an activity, and every other
                        // entry does nothing.
                        switch (serverBean.getName()) {
                            // 手机充值
                            case R.string.text_server_mobil:
                                startActivity(new Intent(getActivity(), CostActivity.class));
                                break;
                            default:
                                break;
                        }
                    }
                }


            }
        });
    }

    /**
     * Asks whether to log in; the positive button opens LoginActivity, while the negative listener
     * is empty and only closes the dialog.
     */
    public void loadLogin() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage("是否登陆");
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    public void IsCheckLogin() {
        myApplication.getLoginKey();
    }

    //==============================生命周期==============================
    @Override
    public void onDestroy() {
        // Ends the banner thread, waking it from its wait.
        isStop = true;
        changThread.interrupt();
        // Nulling the field is what fails the loop's changThread == this check; isStop alone would
        // only pause the loop.
        changThread = null;
        super.onDestroy();
    }
    @Override
    public void onStop() {
        super.onStop();
        // Pauses switching only: the thread keeps running and rechecks the flag every 100 ms until
        // onResume clears it.
        isStop=true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Switching resumes from the index still held in atomicInteger, not from page 0.
        isStop=false;
    }
}
