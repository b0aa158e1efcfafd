/*
 * Shows every tarot card in a grid and opens a detail panel when a card is tapped. loadCards reads
 * one fixed .info asset once the activity exists, turns its two card lists into CardItem entries
 * and binds them to the GridView through TartorCardsGridAdapter. Images load from the asset
 * folder, or from a URL on HttpUtils.sDomainName when Utils.isSdCard says so for the current kind.
 * CardClickListener builds an InfoBean from the card title and from a string array picked by grid
 * position, then hands it to InfoShowUtils.showInfo.
 */
package com.galnovel.zyytarot.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.TarotView;
import com.galnovel.zyytarot.beans.InfoBean;
import com.galnovel.zyytarot.beans.InfoBeanItem;
import com.galnovel.zyytarot.utils.InfoShowUtils;
import com.galnovel.zyytarot.utils.Utils;
import com.tarot.tarotreading.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class TarotCardsFragment extends Fragment {
    private TartorCardsGridAdapter gridAdapter = null;
    /**
     * Filled once by loadCards; the adapter and the click listener read it by position, so a
     * card's position is also its index into Utils.sCardContentRes.
     */
    private ArrayList<CardItem> cards = null; 
    /**
     * Obtained in loadCards and used by the adapter to inflate grid cells.
     */
    private LayoutInflater inflater;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tarot_all_cards, container, false);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits for onActivityCreated because it needs both getView() and getActivity().
        loadCards();
    }
    
    private void loadCards() {
        inflater = (LayoutInflater)getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = getView();
        cards = new ArrayList<CardItem>();
        GridView gridView = (GridView)view.findViewById(R.id.tarot_cards_grid);
        
        try {
            // The card list always comes from this one file, while image paths use the current
            // Utils.sTarotKind folder.
            InputStream is = getResources().getAssets().open("cards/Original Rider/Original Rider.info");
            InputStreamReader reader = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(reader);
            StringBuffer fileContent = new StringBuffer();
            String str = br.readLine();
            while(str != null) {
                fileContent.append(str);
                str = br.readLine();
            }
            
            // Splitting on U+25B3 gives field [1], whose cards get type 1, and field [2], whose
            // cards get type 0; cards are separated by '#' and their fields by '@'.
            String[] fileDatas = fileContent.toString().split("\u25b3");
            String[] tarotContent = fileDatas[1].split("#");
            for(int j = 0;j < tarotContent.length; j++){
                CardItem card = new CardItem();
                card.type = 1;
                String[] cardInfo = tarotContent[j].split("@");
                StringBuffer cardPath = new StringBuffer("cards/");
                // cardInfo[1] names the image, e.g. kind K and name N give "cards/K/N.jpg".
                cardPath.append(Utils.sTarotKind).append("/").append(cardInfo[1]).append(".jpg");
                // When Utils.sISZH is set, the title is cardInfo[0], passed through
                // PublicUtils.toLong when PublicUtils.YUYAN is 0; otherwise the image name
                // cardInfo[1] is the title.
                if(Utils.sISZH) {
                    if(PublicUtils.YUYAN == 0) {
                        card.title = PublicUtils.toLong(cardInfo[0]);
                    } else {
                        card.title = cardInfo[0];
                    }
                } else {
                    card.title = cardInfo[1];
                }
                card.imagePath = cardPath.toString();
                card.folder = new StringBuffer(Utils.sTarotKind).append("/").toString();
                // Cards from field [1] are added first, so they take the lowest grid positions.
                cards.add(card);
            }
            
            // Field [2] is parsed the same way as field [1]; only the type differs, here 0.
            tarotContent = fileDatas[2].split("#");
            for(int j = 0;j < tarotContent.length; j++){
                CardItem card = new CardItem();
                card.type = 0;
                String[] cardInfo = tarotContent[j].split("@");
                StringBuffer cardPath = new StringBuffer("cards/");
                cardPath.append(Utils.sTarotKind).append("/").append(cardInfo[1]).append(".jpg");
                if(Utils.sISZH) {
                    if(PublicUtils.YUYAN == 0) {
                        card.title = PublicUtils.toLong(cardInfo[0]);
                    } else {
                        card.title = cardInfo[0];
                    }
                } else {
                    card.title = cardInfo[1];
                }
                card.imagePath = cardPath.toString();
                card.folder = new StringBuffer(Utils.sTarotKind).append("/").toString();
                cards.add(card);
            }
        } catch (Exception e) {
            // A read or parse error is logged, and the grid still shows the cards added before it.
            e.printStackTrace();
        }
        gridAdapter = new TartorCardsGridAdapter(getActivity());
        gridView.setAdapter(gridAdapter);
        // A transparent selector hides the default press highlight on grid cells.
        gridView.setSelector(new ColorDrawable(0));
    }
    
    static class CardViewHolder { 
        TarotView image;
        TextView name;
    }
    
    /**
     * Two items are equal when their titles are equal.
     */
    class CardItem {
        String title;
        String imagePath;
        String folder;
        /**
         * Set to 1 for cards from field [1] and 0 for field [2]; the click listener uses it to
         * choose how the detail items are built.
         */
        int type = 0;
        @Override
        public boolean equals(Object o) {
            boolean result = false;
            result = ((CardItem)o).title.equals(title);
            return result;
        }
    }
    
    public class TartorCardsGridAdapter extends BaseAdapter {
        private CardClickListener clickListener = null;
        private Context context = null;
        public TartorCardsGridAdapter(Context context) {
            this.context = context;
            clickListener = new CardClickListener();
        }
        
        @Override
        public final int getCount() {
            return cards.size();
        }

        @Override
        public final Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CardViewHolder holder;
            if (convertView == null) {
                holder = new CardViewHolder();
                LinearLayout item = (LinearLayout)inflater.inflate(R.layout.tartor_carditem, null);
                holder.image = (TarotView)item.findViewById(R.id.card_imageview);
                holder.name = (TextView)item.findViewById(R.id.card_name);
                item.setTag(holder);
                convertView = item;
            } else {
                holder = (CardViewHolder)convertView.getTag();
            }
            
            CardItem card = cards.get(position);
            StringBuffer imagePath = new StringBuffer();
            if(Utils.isSdCard(Utils.sTarotKind)){
                imagePath.append("http://").append(HttpUtils.sDomainName).append("/tarot/").append(card.imagePath);
            } else {
                imagePath.append(card.imagePath);
            }
            // The plain tag holds the resolved path, which the click listener copies into the
            // InfoBean as its image URL.
            holder.image.setTag(imagePath.toString());
            holder.image.updateTarotImage(context, imagePath.toString(), card.folder, 1,null);
            holder.name.setText(card.title);
            // The position is stored under R.id.tag_one so the shared listener can find the
            // CardItem and its content array.
            holder.image.setTag(R.id.tag_one, position);
            holder.image.setOnClickListener(clickListener);
            return convertView;
        }
    }
    
    class CardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int position = (Integer)v.getTag(R.id.tag_one);
            String imageid = (String)v.getTag();
            CardItem card = cards.get(position);
            InfoBean bean = new InfoBean();
            InfoBeanItem item = new InfoBeanItem();
            item.setTitle(getActivity().getResources().getString(R.string.tartor_tip01));
            item.setContent(card.title);
            // isUp is always 1 for cards opened from this grid.
            bean.setIsUp(1);
            bean.setCardType(card.folder);
            bean.setImageUrl(imageid);
            bean.getInfoItems().add(item);
            
            // Utils.sCardContentRes is indexed by grid position, so its order must match the card
            // order built in loadCards.
            String[] cardContent = getActivity().getResources().getStringArray(Utils.sCardContentRes[position]);
            // Cards of type 1, and every card when Utils.sISZH is false, get one item for each
            // non-empty title in R.array.cardInfoBigHelper, paired by index with cardContent.
            if(card.type == 1 || Utils.sISZH == false) {
                String[] userHelpers = getActivity().getResources().getStringArray(R.array.cardInfoBigHelper);
                for(int i = 0; i < userHelpers.length; i++) {
                    String title = userHelpers[i];
                    // An empty title is skipped, but the index still advances, so titles and
                    // contents stay aligned.
                    if(title == null || "".equals(title)) {
                        continue;
                    }
                    InfoBeanItem itemDryad = new InfoBeanItem();
                    itemDryad.setTitle(title);
                    itemDryad.setContent(cardContent[i]);
                    bean.getInfoItems().add(itemDryad);
                }
                
            } else {
                // Other cards get two items: cardContent[0] under tarot_small_keyword, and a
                // joined block under tarot_small_paiyi.
                InfoBeanItem itemDryad = new InfoBeanItem();
                itemDryad.setTitle(getActivity().getResources().getString(R.string.tarot_small_keyword));
                itemDryad.setContent(cardContent[0]);
                bean.getInfoItems().add(itemDryad);
                StringBuffer paiyi = new StringBuffer();
                // The joined block takes entries 1 through length-3 and leaves out the last two;
                // e.g. a 6-entry array contributes entries 1, 2 and 3, each followed by a blank
                // line.
                for(int kk = 1; kk < cardContent.length - 2; kk++){
                    paiyi.append(cardContent[kk]);
                    paiyi.append("\n\n");
                }
                itemDryad = new InfoBeanItem();
                itemDryad.setTitle(getActivity().getResources().getString(R.string.tarot_small_paiyi));
                itemDryad.setContent(paiyi.toString());
                bean.getInfoItems().add(itemDryad);
            }
            InfoShowUtils infoShowUtils = new InfoShowUtils(getActivity());
            infoShowUtils.showInfo(bean);
        }
    }
}
