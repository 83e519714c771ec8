/*
 * Binds a list of PersonInfo records to RecyclerView rows, each showing the person's initial in a
 * coloured circle, a capitalised name, the birth date as dd/MM/yyyy, the age in its largest
 * non-zero unit, and a live countdown to the next birthday. Every bound holder is also added to
 * lstHolders. A java.util.Timer started by the constructor posts a Runnable to mHandler once a
 * second, and that Runnable refreshes each listed holder's countdown from one shared clock
 * reading. Clicks and long clicks toggle a row's selection (long clicks always, clicks only while
 * FregmentFriend.isLongClick is set) and report the PersonInfo to the OnItemClickListener.
 */
package com.galletia.Age_Calc.Adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galletia.Age_Calc.AgeCalculator;
import com.galletia.Age_Calc.Database.DBManager;
import com.galletia.Age_Calc.Database.Table.PersonInfo;
import com.galletia.Age_Calc.FregmentFriend;
import com.galletia.Age_Calc.Globle;
import com.galletia.Age_Calc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.MyViewHolder>{

    /**
     * Overwritten on each bind, so it carries no state from one row to the next.
     */
    int ColorIndex=0;
    int colorList[]={R.drawable.circle1,R.drawable.circle2,R.drawable.circle3,R.drawable.circle4,R.drawable.circle5};
    private List<PersonInfo> personInfoList=new ArrayList<PersonInfo>();
    DBManager dbManager;
    /**
     * Static so the static MyViewHolder can read strings through it; each new adapter overwrites
     * it for all instances.
     */
    static Context context;
    private OnItemClickListener listener;




    /**
     * Holders that each one-second tick refreshes; the tick iterates it while holding its monitor.
     */
    private final List<MyViewHolder> lstHolders;
    /**
     * The no-argument constructor binds it to the Looper of the thread that creates the adapter,
     * so ticks posted here run on that thread rather than on the Timer's background thread.
     */
    private Handler mHandler = new Handler();

    private Runnable updateRemainingTimeRunnable = new Runnable() {

        @Override
        public void run() {
            synchronized (lstHolders) {
                // One reading for the whole pass, so every row counts down from the same instant.
                long currentTime = System.currentTimeMillis();
                for (MyViewHolder holder : lstHolders) {
                    holder.updateTimeRemaining(currentTime);
                }
            }
        }
    };

    private Timer tmr;

    /**
     * With a 1000 ms delay and period, the first tick comes a second after construction and each
     * later tick follows a one-second gap. The TimerTask touches no view itself; it only hands the
     * Runnable to mHandler.
     */
    private void startUpdateTimer() {
        tmr = new Timer();
        tmr.schedule(new TimerTask() {

            @Override
            public void run() {
                mHandler.post(updateRemainingTimeRunnable);
            }
        }, 1000, 1000);
    }

    /**
     * Keeps the caller's list by reference, so DataChange and selection write-backs change that
     * same list. The timer starts here, before any row is bound, and until then each tick iterates
     * an empty list.
     */
    public PersonAdapter(List<PersonInfo> personInfoList, DBManager dbManager,OnItemClickListener listener, Context context,TextView txtUpcomingPerName,TextView txtUpcomingPerDob) {
        this.personInfoList=personInfoList;
        this.dbManager=dbManager;
        this.context=context;
        this.listener=listener;

        lstHolders = new ArrayList<MyViewHolder>();
        startUpdateTimer();
    }

    /**
     * Once no list shows this adapter, its countdown timer and any tick it posted are dropped.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        tmr.cancel();
        mHandler.removeCallbacks(updateRemainingTimeRunnable);
    }

    @NonNull
    @Override
    public PersonAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // gives the inflated root its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person, parent, false);
        return new PersonAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {

        // Registers the holder for the one-second countdown refresh.
        lstHolders.add(myViewHolder);

        // The colour follows the row's position and wraps from 4 (circle5) back to 0, so a row
        // keeps its colour however often it is bound.
        ColorIndex=position%colorList.length;


        // Same as position < size; a position outside the list leaves the row untouched.
        if(position<=personInfoList.size()-1){
            final PersonInfo personInfo=personInfoList.get(position);
            // Requires a non-empty name, because substring(0, 1) throws on an empty string.
            // Example: "aLICE" shows "A" in the circle and "Alice" as the name.
            myViewHolder.txtFirstLatter.setText(personInfo.getName().substring(0, 1).toUpperCase());
            myViewHolder.txtName.setText(personInfo.getName().substring(0,1).toUpperCase()+personInfo.getName().substring(1).toLowerCase());
            myViewHolder.LayoutCircle.setBackground(context.getResources().getDrawable(colorList[ColorIndex]));
            myViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.Unselect));

            SimpleDateFormat simpleDate = new SimpleDateFormat("dd/MM/yyyy");
            final Calendar cal = Calendar.getInstance();
            // getDob must be epoch milliseconds written as a decimal string; Long.parseLong throws
            // NumberFormatException for anything else.
            cal.setTimeInMillis(Long.parseLong(personInfo.getDob()));
            myViewHolder.txtDate.setText(simpleDate.format(cal.getTime()));


            final AgeCalculator ageCalculator=new AgeCalculator();
            ageCalculator.setStartCalender(cal);
            ageCalculator.setEndCalender(Calendar.getInstance());

            ageCalculator.calculateYear();
            ageCalculator.calculateMonth();
            ageCalculator.calculateDay();

            // Shows only the largest non-zero unit. For example, 2 years 3 months reads as 2 plus
            // the year string, 0 years 5 months reads as 5 plus the month string, and with both
            // zero the day count is shown, which may itself be 0.
            if (ageCalculator.getResultYear()!=0){
                myViewHolder.txtAge.setText(ageCalculator.getResultYear()+context.getString(R.string.year));

            }else{
                if (ageCalculator.getResultMonth()!=0){
                    myViewHolder.txtAge.setText(ageCalculator.getResultMonth()+context.getString(R.string.month));

                }else{
                    myViewHolder.txtAge.setText(ageCalculator.getResultDay()+context.getString(R.string.day));

                }
            }

            // Stores the record in the holder and fills txtCountDown at once, so the row shows a
            // countdown before the first timer tick.
            myViewHolder.setData(personInfo);


            // Days until the next birthday, folded into a 0..364 range; 364 means the birthday is today
            long timeDiff=ageCalculator.getNextFirstBirthdayCal(cal).getTimeInMillis()-Calendar.getInstance().getTimeInMillis();
            // TimeUnit conversion truncates toward zero, so 10.9 days gives 10 and -0.5 days gives
            // 0. The fold then turns 400 into 35 and -10 into 355, while values from 0 to 364 stay
            // as they are.
            int timeDiffInDays = (int) TimeUnit.DAYS.convert(timeDiff, TimeUnit.MILLISECONDS);
            if (timeDiffInDays>=365){
                timeDiffInDays=timeDiffInDays-365;
            }else{
                if (timeDiffInDays<0){
                    timeDiffInDays=365-Math.abs(timeDiffInDays);
                }
            }
            // Both visibilities are set in each branch because a recycled holder may still carry
            // either state from an earlier row.
            if(timeDiffInDays==364){
                myViewHolder.txtFirstLatter.setVisibility(View.GONE);
                myViewHolder.imgBirth.setVisibility(View.VISIBLE);
            }else{
                myViewHolder.txtFirstLatter.setVisibility(View.VISIBLE);
                myViewHolder.imgBirth.setVisibility(View.GONE);
            }

            // Captures ageCalculator and cal from this bind so that a deselect can redo the
            // birthday check. The listener receives the record whether or not selection mode is
            // on.
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Globle.vibe.vibrate(30);
                    if (FregmentFriend.isLongClick){
                        // Deselecting restores the unselected background and the initial, then
                        // repeats the bind-time day calculation to choose between initial and
                        // birthday image. Selecting always shows the initial view, with a check
                        // mark on the select2 background.
                        if(personInfo.getIsSelect()){
                            view.setBackgroundColor(context.getResources().getColor(R.color.Unselect));
                            myViewHolder.txtFirstLatter.setText(personInfo.getName().substring(0,1).toUpperCase());
                            personInfo.setSelect(false);
                            long timeDiff=ageCalculator.getNextFirstBirthdayCal(cal).getTimeInMillis()-Calendar.getInstance().getTimeInMillis();
                            int timeDiffInDays = (int) TimeUnit.DAYS.convert(timeDiff, TimeUnit.MILLISECONDS);
                            if (timeDiffInDays>=365){
                                timeDiffInDays=timeDiffInDays-365;
                            }else{
                                if (timeDiffInDays<0){
                                    timeDiffInDays=365-Math.abs(timeDiffInDays);
                                }
                            }
                            if(timeDiffInDays==364){
                                myViewHolder.txtFirstLatter.setVisibility(View.GONE);
                                myViewHolder.imgBirth.setVisibility(View.VISIBLE);
                            }else{
                                myViewHolder.txtFirstLatter.setVisibility(View.VISIBLE);
                                myViewHolder.imgBirth.setVisibility(View.GONE);
                            }
                        }else{
                            myViewHolder.txtFirstLatter.setVisibility(View.VISIBLE);
                            myViewHolder.imgBirth.setVisibility(View.GONE);
                            view.setBackgroundColor(context.getResources().getColor(R.color.select2));
                            myViewHolder.txtFirstLatter.setText("\u2713");
                            personInfo.setSelect(true);
                        }
                        // Uses the position captured at bind time. The same object is written
                        // back, so the list keeps the new selection flag.
                        personInfoList.set(position,personInfo);
                    }
                    listener.onItemClick(personInfo);
                }
            });
            // Performs the same toggle as a selection-mode click, but in every mode. Returning
            // true marks the long press as handled, so Android does not also deliver a click for
            // it.
            myViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Globle.vibe.vibrate(30);
                    if(personInfo.getIsSelect()){
                        view.setBackgroundColor(context.getResources().getColor(R.color.Unselect));
                        myViewHolder.txtFirstLatter.setText(personInfo.getName().substring(0,1).toUpperCase());
                        personInfo.setSelect(false);
                        long timeDiff=ageCalculator.getNextFirstBirthdayCal(cal).getTimeInMillis()-Calendar.getInstance().getTimeInMillis();
                        int timeDiffInDays = (int) TimeUnit.DAYS.convert(timeDiff, TimeUnit.MILLISECONDS);
                        if (timeDiffInDays>=365){
                            timeDiffInDays=timeDiffInDays-365;
                        }else{
                            if (timeDiffInDays<0){
                                timeDiffInDays=365-Math.abs(timeDiffInDays);
                            }
                        }
                        if(timeDiffInDays==364){
                            myViewHolder.txtFirstLatter.setVisibility(View.GONE);
                            myViewHolder.imgBirth.setVisibility(View.VISIBLE);
                        }else{
                            myViewHolder.txtFirstLatter.setVisibility(View.VISIBLE);
                            myViewHolder.imgBirth.setVisibility(View.GONE);
                        }
                    }else{
                        myViewHolder.txtFirstLatter.setVisibility(View.VISIBLE);
                        myViewHolder.imgBirth.setVisibility(View.GONE);
                        view.setBackgroundColor(context.getResources().getColor(R.color.select2));
                        myViewHolder.txtFirstLatter.setText("\u2713");
                        personInfo.setSelect(true);
                    }
                    personInfoList.set(position,personInfo);
                    listener.onItemLongClick(personInfo);
                    return true;
                }
            });
        }
    }
    private void start_countdown_timer(Calendar cal, final TextView txtCountDown) {
        cal.add(Calendar.YEAR,1);
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss");
        simpleDateFormat.setLenient(false);
        final long [] startTime=new long[1];
        long timeInSeconds=cal.getTimeInMillis();
        startTime[0]=System.currentTimeMillis();
        new CountDownTimer(timeInSeconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                startTime[0]--;
                Calendar newTime = Calendar.getInstance();
                newTime.setTimeInMillis(startTime[0]);


                txtCountDown.setText("Next Bday: "+simpleDateFormat.format(newTime.getTime()));
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }
    @Override
    public int getItemCount() {
        // The row count follows the list size; DataChange notifies the RecyclerView after the list
        // is replaced.
        return personInfoList.size();
    }

    /**
     * Replaces the contents rather than the reference, so the list the caller passed to the
     * constructor changes too. notifyDataSetChanged then rebinds every visible row.
     */
    public void DataChange(List<PersonInfo> tmpInfo){
        personInfoList.clear();
        personInfoList.addAll(tmpInfo);
        notifyDataSetChanged();
    }

    /**
     * As a static nested class it holds no adapter reference, so it reaches resources through the
     * static context field. nextBirthDate is the instant the countdown targets, set by setData.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {


        TextView txtFirstLatter;
        ImageView imgBirth;
        TextView txtName;
        RelativeLayout LayoutCircle;
        TextView txtDate;
        TextView txtAge;
        TextView txtCountDown;
        TextView txtUpcomingPerName;
        TextView txtUpcomingPerDob;
        View rootView;
        long nextBirthDate;
        PersonInfo personInfo;


        public MyViewHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            this.txtFirstLatter=itemView.findViewById(R.id.txtFirstLatter);
            this.imgBirth=rootView.findViewById(R.id.imgBirth);
            this.txtName=rootView.findViewById(R.id.txtName);
            this.LayoutCircle=rootView.findViewById(R.id.layoutLeft);
            this.txtDate=rootView.findViewById(R.id.txtDate);
            this.txtAge=rootView.findViewById(R.id.txtAge);
            this.txtCountDown=rootView.findViewById(R.id.txtCountDown);


        }

        /**
         * Moves the birth date one year forward and passes it to
         * AgeCalculator.getNextFirstBirthdayCal. The resulting milliseconds become nextBirthDate,
         * which every later tick reads.
         */
        public void setData(PersonInfo personInfo) {
            this.personInfo = personInfo;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Long.parseLong(personInfo.getDob()));
            cal.add(Calendar.YEAR,1);
            AgeCalculator ageCalculator = new AgeCalculator();
            nextBirthDate=ageCalculator.getNextFirstBirthdayCal(cal).getTimeInMillis();

            updateTimeRemaining(System.currentTimeMillis());
        }

        public void updateTimeRemaining(long currentTime) {
            long timeDiff = nextBirthDate - currentTime;
            if (timeDiff > 0) {

                // Splits the remaining time into a clock. Example: 90,061,000 ms is 90,061 s,
                // giving seconds 1, minutes 1501 % 60 = 1, hours 25 % 24 = 1 and days 1, shown as
                // the leftdays text plus "1 Days, 1:1:1". The fields are not zero-padded.
                int seconds = (int) (timeDiff / 1000) % 60 ;
                int minutes = (int) ((timeDiff / (1000*60)) % 60);
                int hours   = (int) ((timeDiff / (1000*60*60)) % 24);
                int days   = (int) TimeUnit.DAYS.convert(timeDiff, TimeUnit.MILLISECONDS);


                // Applies the same fold as at bind time, so a value of 364 here also selects the
                // Today text in place of the countdown.
                if (days>=365){
                    days=days-365;
                }else{
                    if (days<0){
                        days=365-Math.abs(days);
                    }
                }

                if(days==364){
                    this.txtCountDown.setText(context.getString(R.string.Today));
                }else{
                    this.txtCountDown.setText(context.getString(R.string.leftdays)+
                            days+" Days, "+hours+":"+minutes+":"+seconds);
                }


            } else {
                // Reached when the target is now or already past; a difference of exactly zero
                // also counts as expired.
                this.txtCountDown.setText("Expired!!");
            }
        }
    }
    /**
     * onItemClick fires on every click, after any selection toggle; onItemLongClick fires after
     * the long-press toggle.
     */
    public interface OnItemClickListener {
        void onItemClick(PersonInfo personInfo);
        void onItemLongClick(PersonInfo personInfo);
    }
}
