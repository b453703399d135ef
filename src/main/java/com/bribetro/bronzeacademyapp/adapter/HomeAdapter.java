/*
 * Feeds a home-screen RecyclerView from one list of CommonBean items, where each bean names its
 * own row kind through getType. setData stores the list and redraws. getItemViewType reads each
 * bean's type, onCreateViewHolder inflates the matching layout into one of seven holder classes,
 * and onBindViewHolder dispatches on the holder's class to a set method. That method casts the
 * bean to its concrete model, fills the views and wires clicks that start another activity with a
 * Bundle of ids or titles. When the list sits in a GridLayoutManager, onAttachedToRecyclerView
 * gives menu rows 3 spans and every other row 12.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.AcademyActivity;
import com.bribetro.bronzeacademyapp.activity.AcademyOneActivity;
import com.bribetro.bronzeacademyapp.activity.AskDetailActivity;
import com.bribetro.bronzeacademyapp.activity.AskTeacherActivity;
import com.bribetro.bronzeacademyapp.activity.MyTeacherActivity;
import com.bribetro.bronzeacademyapp.activity.MyTeacherOneActivity;
import com.bribetro.bronzeacademyapp.activity.ShowImgActivity;
import com.bribetro.bronzeacademyapp.activity.SpeedAskActivity;
import com.bribetro.bronzeacademyapp.activity.SpeedCheckActivity;
import com.bribetro.bronzeacademyapp.activity.TeacherInfoActivity;
import com.bribetro.bronzeacademyapp.activity.VideoDetailActivity;
import com.bribetro.bronzeacademyapp.activity.VideoListActivity;
import com.bribetro.bronzeacademyapp.activity.WebViewActivity;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.AskAndCheckBean;
import com.bribetro.bronzeacademyapp.model.Banner;
import com.bribetro.bronzeacademyapp.model.CommonBean;
import com.bribetro.bronzeacademyapp.model.HomeBanerBean;
import com.bribetro.bronzeacademyapp.model.HomeMenuBean;
import com.bribetro.bronzeacademyapp.model.HomeTeacher;
import com.bribetro.bronzeacademyapp.model.HomeTitleBean;
import com.bribetro.bronzeacademyapp.model.HomeUniBean;
import com.bribetro.bronzeacademyapp.model.HomeVideoBean;
import com.bribetro.bronzeacademyapp.model.VideoBean;
import com.bribetro.bronzeacademyapp.ui.ImageNineGridView;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Each bean's getType value must equal one of the seven constants below, and the bean's class must
 * match the cast in that type's set method. For example, a bean of type ASK must be an
 * AskAndCheckBean, or binding throws ClassCastException.
 */
public class HomeAdapter extends RecyclerView.Adapter {

    /**
     * These values are what beans return from getType; onCreateViewHolder and the span lookup both
     * switch on them, so a new row kind needs a case in each.
     */
    public static final int BANNER = 0;
    public static final int MENU = 1;
    public static final int TITLE = 2;
    public static final int UNIVERSITY = 3;
    public static final int ASK = 4;
    public static final int VIDEO = 5;
    public static final int TEACHER = 6;
    /**
     * Used to start every activity opened from a click, to load images and to read colours and
     * drawables from resources.
     */
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Stays null until setData is called; getItemCount treats that as an empty list.
     */
    private ArrayList<CommonBean> homeList;

    public HomeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it show only
     * after another notify call.
     */
    public void setData(ArrayList<CommonBean> list) {
        homeList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return homeList == null ? 0 : homeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks only for positions below getItemCount, so homeList is non-null
        // whenever this runs.
        return homeList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType matches none of the seven constants, so every bean type must be
        // one of them.
        RecyclerView.ViewHolder holder = null;
        View itemBanner = null;
        View menuView = null;
        View itemTitle = null;
        View uniView = null;
        View askView = null;
        View videoView = null;
        View teacherView = null;
        switch (viewType) {
            case BANNER:
                itemBanner = inflater.inflate(R.layout.home_banner, parent, false);
                holder = new BannerHolder(itemBanner);
                break;
            case MENU:
                menuView = inflater.inflate(R.layout.home_menu, parent, false);
                holder = new MenuHolder(menuView);
                break;
            case TITLE:
                itemTitle = inflater.inflate(R.layout.home_title, parent, false);
                holder = new TitleHolder(itemTitle);
                break;
            case UNIVERSITY:
                uniView = inflater.inflate(R.layout.home_university_way, parent, false);
                holder = new UniversityHolder(uniView);
                break;
            case ASK:
                askView = inflater.inflate(R.layout.home_ask, parent, false);
                holder = new AskHolder(askView);
                break;
            case VIDEO:
                videoView = inflater.inflate(R.layout.home_video, parent, false);
                holder = new VideoHolder(videoView);
                break;
            case TEACHER:
                teacherView = inflater.inflate(R.layout.home_populat_teacher, parent, false);
                holder = new TeacherHolder(teacherView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type. This works because each type
        // constant creates exactly one holder class in onCreateViewHolder.
        if (holder instanceof BannerHolder) {
            setBanner((BannerHolder) holder, position);
        } else if (holder instanceof TitleHolder) {
            setTitle((TitleHolder) holder, position);
        } else if (holder instanceof MenuHolder) {
            setMenu((MenuHolder) holder, position);
        } else if (holder instanceof UniversityHolder) {
            setUniversity((UniversityHolder) holder, position);
        } else if (holder instanceof AskHolder) {
            setAsk((AskHolder) holder, position);
        } else if (holder instanceof VideoHolder) {
            setVideo((VideoHolder) holder, position);
        } else if (holder instanceof TeacherHolder) {
            setTeacher((TeacherHolder) holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The lookup is installed only if the RecyclerView already has its layout manager when
        // this adapter is attached; a manager set afterwards gets no lookup.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // For example, with a span count of 12, four MENU rows of 3 spans each fill
                    // one line, while a BANNER or TITLE row returns 12 and fills a line alone.
                    int viewType = getItemViewType(position);
                    switch (viewType) {
                        case MENU:
                            return 3; // menu占3份，共4个menu
                        default:
                            return 12;
                    }
                }
            });
        }
    }

    private void setBanner(BannerHolder holder, int position) {
        // The row at this position must be a HomeBanerBean; its banner list supplies both the
        // images and the ids used on click.
        final HomeBanerBean bannerBean = (HomeBanerBean) homeList.get(position);
        // A new banner adapter is set on every bind. It turns each String model, the image URL
        // collected below, into a loaded image.
        holder.banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                ImageLoader.setImageViewByUrl(mContext, model, itemView);
            }
        });
        // URLs are added in list order, so page i of the banner matches bannerList entry i, which
        // the click handler relies on to find the id.
        ArrayList<String> imgList = new ArrayList<>();
        for (Banner b : bannerBean.getBannerList()) {
            imgList.add(b.getBannerImg());
        }
        // Only images are passed; the second argument, the per-page tips, is null.
        holder.banner.setData(imgList, null);
        // 设置item的点击事件
        holder.banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", AppConfig.GO_BANER_DETAIL);
                // This position is the banner page index given by the delegate, which shadows the
                // adapter position, so it indexes bannerList directly.
                bundle.putInt("bannerId",bannerBean.getBannerList().get(position).getBannerId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    private void setTitle(TitleHolder holder, int position) {
        final HomeTitleBean homeTitleBean = (HomeTitleBean) homeList.get(position);
        holder.tv_title.setText(homeTitleBean.getTitle());
        // The title text decides which decorations show. INVISIBLE on tv_more keeps its space in
        // the layout, while GONE on the line removes it.
        if ((homeTitleBean.getTitle()).equals("大学之道")) {
            holder.line.setVisibility(View.VISIBLE);
            holder.tv_more.setVisibility(View.INVISIBLE);
        } else if ((homeTitleBean.getTitle()).equals("视频解密")) {
            holder.tv_more.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
            holder.tv_more.setVisibility(View.VISIBLE);
        }
        holder.ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title literal also picks the destination. A click on any title not named
                // here, such as "大学之道", starts nothing.
                if ((homeTitleBean.getTitle()).equals("问道吾师")) {
                    Intent intent = new Intent(mContext, AskTeacherActivity.class);
                    mContext.startActivity(intent);
                } else if ((homeTitleBean.getTitle()).equals("视频解密")) {
                    Intent intent = new Intent(mContext, VideoListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "视频解密");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ((homeTitleBean.getTitle()).equals("人气吾师")) {
                    Intent intent = new Intent(mContext, MyTeacherOneActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes teacherTypeId 0 together with the same title text, so the opened list
                    // is given the popular-teacher title.
                    bundle.putInt("teacherTypeId", 0);
                    bundle.putString("title", "人气吾师");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void setMenu(MenuHolder holder, final int position) {
        // The menu bean supplies only the label and a drawable resource id; where a click leads is
        // chosen from the adapter position below.
        HomeMenuBean menu = (HomeMenuBean) homeList.get(position);
        holder.menu_title.setText(menu.getName());
        holder.menu_icon.setImageResource(menu.getResId());
        holder.ll_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches on the adapter position captured at bind time, not on the menu bean.
                // The four menus must therefore sit at positions 1 to 4, directly after a single
                // banner at 0; a menu placed elsewhere opens nothing.
                switch (position) {
                    case 1:
                        Intent intent1 = new Intent(mContext, MyTeacherActivity.class);
                        mContext.startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(mContext, AcademyActivity.class);
                        mContext.startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(mContext, SpeedAskActivity.class);
                        mContext.startActivity(intent3);
                        break;
                    case 4:
                        Intent intent = new Intent(mContext, SpeedCheckActivity.class);
                        mContext.startActivity(intent);
                        break;
                }
            }
        });
    }

    private void setAsk(final AskHolder holder, int position) {
        final AskAndCheckBean ask = (AskAndCheckBean) homeList.get(position);
        // An empty or null image string hides the picture grid; otherwise the comma-separated URLs
        // are rendered, e.g. "a.jpg,b.jpg" gives two images.
        if (TextUtils.isEmpty(ask.getProblemImgs())) {
            holder.gv_pic.setVisibility(View.GONE);
        } else {
            holder.gv_pic.setVisibility(View.VISIBLE);
            final String[] imgArray = ask.getProblemImgs().split(",");
            holder.gv_pic.render(Arrays.asList(imgArray));
        }
        // The grid reports a width it needs, and the listener writes it into the grid's layout
        // params. The cast requires the grid's parent in home_ask to be a LinearLayout.
        holder.gv_pic.setReSetWidthListener(new ImageNineGridView.ReSetWidthListener() {
            @Override
            public void reset(int width) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.gv_pic.getLayoutParams();
                lp.width = width;
                holder.gv_pic.setLayoutParams(lp);
            }
        });
        // Splits the image string again when clicked and sends the full list to the viewer, always
        // opening it at index 0. The grid is hidden when the string is empty, so no click comes
        // with an empty string.
        holder.gv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShowImgActivity.class);
                intent.putExtra("position", 0);
                String[] imgArray = ask.getProblemImgs().split(",");
                ArrayList<String> imgs = new ArrayList<>();
                imgs.addAll(Arrays.asList(imgArray));
                intent.putExtra("imgs", imgs);
                mContext.startActivity(intent);
            }
        });
        // Loads the asker's head image as a circle, with the anonymous-user icon passed as the
        // fallback resource.
        ImageLoader.setCircleImageView(mContext, ask.getProbelemUserHeadImg(),
                holder.iv_photo, R.mipmap.home_wneda_nimingyonghu_icon);
        holder.tv_name.setText(ask.getProbelemUserName());
        // The money value is shown after a yuan sign, e.g. a value of 5 reads "￥5".
        holder.tv_price.setText("￥" + ask.getProblemMoney());
        holder.tv_content.setText(ask.getProblemContent());
        // This text is overwritten in the cancelled and answered branches below and set again in
        // the pending branch.
        holder.tv_time.setText(ask.getSurplusTime());
        holder.ll_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AskDetailActivity.class);
                Bundle bundle = new Bundle();
                // The problem id is sent as a String made by concatenation, e.g. id 17 becomes
                // "17".
                bundle.putString("problemId", "" + ask.getProblemId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // A cancelled question takes priority over its answer state. Each branch resets the answer
        // label, icon and time colour, because holders are reused and would otherwise keep another
        // row's look.
        if (ask.getIsCancel() == 1) {//已过期
            holder.iv_icon.setImageResource(R.mipmap.yigou_yishixiao_icon);
            holder.tv_time.setTextColor(mContext.getResources().getColor(R.color.dark_gray_txt));
            holder.tv_time.setText("已失效");
            holder.tv_answer.setBackground(mContext.getResources().getDrawable(R.drawable.white_bg));
            holder.tv_answer.setText("");
        } else if (ask.getProbelemState() == 0) { // 待回答
            holder.iv_icon.setImageResource(R.mipmap.home_wenda_shijian_icon);
            holder.tv_answer.setBackground(mContext.getResources().getDrawable(R.drawable.yellow_conner_bg));
            holder.tv_answer.setText("抢答");
            holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.yellow_txt));
            holder.tv_time.setTextColor(mContext.getResources().getColor(R.color.dark_gray_txt));
            holder.tv_time.setText(ask.getSurplusTime());
        } else {
            holder.iv_icon.setImageResource(R.mipmap.suwen_yida_shijian_icn);
            holder.tv_answer.setBackground(mContext.getResources().getDrawable(R.drawable.white_bg));
            holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.green_txt));
            // The answer label joins teacher name and type name with a bar, e.g. "Li|Math".
            holder.tv_answer.setText((ask.getTeacherName()+"|"+ask.getTeacherTypeName()));
            holder.tv_time.setTextColor(mContext.getResources().getColor(R.color.green_txt));
            holder.tv_time.setText(ask.getAnswerTime());
        }
    }

    private void setVideo(VideoHolder holder, int position) {
        // The row must be a HomeVideoBean; a null video list hides all three slots.
        HomeVideoBean bean = (HomeVideoBean) homeList.get(position);
        final ArrayList<VideoBean> videoList = bean.getVideoList();
        // Each of the three slots is shown and filled only when the list has that many videos; a
        // slot that is skipped is hidden, so it keeps nothing from the row this holder showed before.
        holder.ll_video1.setVisibility(videoList != null && videoList.size() > 0 ? View.VISIBLE : View.GONE);
        holder.ll_video2.setVisibility(videoList != null && videoList.size() > 1 ? View.VISIBLE : View.GONE);
        // Slot three is hidden first and made visible only inside the branch for three or more
        // videos.
        holder.ll_video3.setVisibility(View.GONE);
        if (videoList != null && videoList.size() > 0) {
            final VideoBean video1 = videoList.get(0);
            ImageLoader.setRoundImageViewByUrl(mContext, video1.getVideoImg(), holder.iv_video1, 6);
            holder.tv_video1.setText(video1.getVideoTitle());
            holder.tv_video_content1.setText(video1.getVideoTypeName());
            holder.ll_video1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The video id is sent as a String by concatenation, so the detail screen
                    // reads it with getString.
                    bundle.putString("videoId", "" + video1.getVideoId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
        if (videoList != null && videoList.size() > 1) {
            final VideoBean video2 = videoList.get(1);
            ImageLoader.setRoundImageViewByUrl(mContext, video2.getVideoImg(), holder.iv_video2, 6);
            holder.tv_video2.setText(video2.getVideoTitle());
            holder.tv_video_content2.setText(video2.getVideoTypeName());
            holder.ll_video2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("videoId", "" + video2.getVideoId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
        if (videoList != null && videoList.size() > 2) {
            holder.ll_video3.setVisibility(View.VISIBLE);
            final VideoBean video3 = videoList.get(2);
            ImageLoader.setRoundImageViewByUrl(mContext, video3.getVideoImg(), holder.iv_video3, 6);
            holder.tv_video3.setText(video3.getVideoTitle());
            holder.tv_video_content3.setText(video3.getVideoTypeName());
            holder.ll_video3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("videoId", "" + video3.getVideoId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    private void setTeacher(TeacherHolder holder, int position) {
        final HomeTeacher teacher = (HomeTeacher) homeList.get(position);
        // The badge view is made visible on every bind, whatever the teacher data holds.
        holder.iv_renzheng.setVisibility(View.VISIBLE);
        ImageLoader.setCircleImageView(mContext, teacher.getTeacherHeadImg(), holder.iv_photo, R.mipmap.home_wneda_nimingyonghu_icon);
        // An empty or null name falls back to the anonymous-user literal.
        holder.tv_name.setText(TextUtils.isEmpty(teacher.getTeacherName()) ? "匿名用户" : teacher.getTeacherName());
        StringBuilder sb = new StringBuilder();
        // Builds the count line from two numbers, e.g. 12 answers and 30 students give
        // "12个回答，30个学生".
        sb.append(teacher.getAnswerCount()).append("个回答，").append(teacher.getStudentCount()).append("个学生");
        holder.tv_desc.setText(sb.toString());
        holder.tv_profession.setText(teacher.getTeacherDesc());
        holder.ll_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TeacherInfoActivity.class);
                Bundle bundle = new Bundle();
                // The whole bean travels in the Bundle, so HomeTeacher has to implement
                // Serializable for putSerializable to accept it.
                bundle.putSerializable("teacher", teacher);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    private void setUniversity(UniversityHolder holder, int position) {
        final HomeUniBean uniBean = (HomeUniBean) homeList.get(position);
        // A new horizontal layout manager is created and set on every bind, replacing whatever the
        // reused holder had.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rc_univertsity.setLayoutManager(linearLayoutManager);
        // With a null list the adapter is removed, so a reused holder shows no previous row's
        // colleges.
        holder.rc_univertsity.setAdapter(null);
        if (uniBean.getUniList() != null) {
            // The nested adapter gets the inner RecyclerView, the list_uniway item layout and this
            // row's college list.
            HomeUniversityAdapter adapter = new HomeUniversityAdapter(holder.rc_univertsity, R.layout.list_uniway, uniBean.getUniList());
            holder.rc_univertsity.setAdapter(adapter);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(mContext, AcademyOneActivity.class);
                    Bundle bundle = new Bundle();
                    // The position here belongs to the inner list, and the holder parameter
                    // shadows the outer one. The id is sent as a String and the college type name
                    // becomes the next screen's title.
                    bundle.putString("collegeTypeId", ""+uniBean.getUniList().get(position).getCollegeTypeId());
                    bundle.putString("title",uniBean.getUniList().get(position).getCollegeTypeName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Long clicks on a college item are not handled here.
                    return false;
                }
            });
        }
    }

    /**
     * All holders are inner classes that look up their views once, when created, so binding only
     * sets data on cached references.
     */
    public class BannerHolder extends RecyclerView.ViewHolder {
        BGABanner banner;

        /**
         * The banner view is found by id in home_banner.
         */
        BannerHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
        }

    }

    public class MenuHolder extends RecyclerView.ViewHolder {
        TextView menu_title;
        ImageView menu_icon;
        LinearLayout ll_menu;

        /**
         * The label, icon and clickable container are found in home_menu; setMenu puts its click
         * listener on ll_menu.
         */
        MenuHolder(View itemView) {
            super(itemView);
            menu_title = itemView.findViewById(R.id.menu_title);
            menu_icon = itemView.findViewById(R.id.menu_icon);
            ll_menu = itemView.findViewById(R.id.ll_menu);
        }
    }

    /**
     * Unlike the other holders, these fields are public.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_more;
        public View line;
        public LinearLayout ll_title;

        TitleHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_more = itemView.findViewById(R.id.tv_more);
            line = itemView.findViewById(R.id.line);
            ll_title = itemView.findViewById(R.id.ll_title);
        }
    }

    public class UniversityHolder extends RecyclerView.ViewHolder {
        RecyclerView rc_univertsity;

        /**
         * The nested list of college types is found in home_university_way, and setUniversity
         * gives it its layout manager and adapter.
         */
        UniversityHolder(View itemView) {
            super(itemView);
            rc_univertsity = itemView.findViewById(R.id.rc_univertsity);
        }
    }

    /**
     * Holds both the question's content views and the answer-state views that setAsk resets on
     * every bind.
     */
    public class AskHolder extends RecyclerView.ViewHolder {
        ImageNineGridView gv_pic;
        private ImageView iv_photo;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_content;
        private TextView tv_time;
        private TextView tv_answer;
        private ImageView iv_icon;
        LinearLayout ll_ask;

        AskHolder(View itemView) {
            super(itemView);
            gv_pic = itemView.findViewById(R.id.gv_pic);
            ll_ask = itemView.findViewById(R.id.ll_ask);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_answer = itemView.findViewById(R.id.tv_answer);
        }
    }

    /**
     * Three fixed slots, each with a container, cover image, title and type line; setVideo shows
     * at most three videos.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_video1;
        LinearLayout ll_video2;
        LinearLayout ll_video3;
        ImageView iv_video1;
        ImageView iv_video2;
        ImageView iv_video3;
        TextView tv_video1;
        TextView tv_video2;
        TextView tv_video3;
        TextView tv_video_content1;
        TextView tv_video_content2;
        TextView tv_video_content3;

        VideoHolder(View itemView) {
            super(itemView);
            ll_video1 = itemView.findViewById(R.id.ll_video1);
            ll_video2 = itemView.findViewById(R.id.ll_video2);
            ll_video3 = itemView.findViewById(R.id.ll_video3);
            iv_video1 = itemView.findViewById(R.id.iv_video1);
            iv_video2 = itemView.findViewById(R.id.iv_video2);
            iv_video3 = itemView.findViewById(R.id.iv_video3);
            tv_video1 = itemView.findViewById(R.id.tv_video1);
            tv_video2 = itemView.findViewById(R.id.tv_video2);
            tv_video3 = itemView.findViewById(R.id.tv_video3);
            tv_video_content1 = itemView.findViewById(R.id.tv_video_content1);
            tv_video_content2 = itemView.findViewById(R.id.tv_video_content2);
            tv_video_content3 = itemView.findViewById(R.id.tv_video_content3);
        }
    }

    /**
     * The row's clickable root, ll_teacher, is a RelativeLayout.
     */
    public class TeacherHolder extends RecyclerView.ViewHolder {
        RelativeLayout ll_teacher;
        ImageView iv_photo;
        ImageView iv_renzheng;
        TextView tv_name;
        TextView tv_profession;
        TextView tv_desc;

        TeacherHolder(View itemView) {
            super(itemView);
            ll_teacher = itemView.findViewById(R.id.ll_teacher);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            iv_renzheng = itemView.findViewById(R.id.iv_renzheng);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_profession = itemView.findViewById(R.id.tv_profession);
            tv_desc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
