package com.garneno.transport.server;

import com.garneno.transport.model.entity.FeedbackVo;
import com.garneno.transport.model.entity.MessageVo;
import com.garneno.transport.model.request.RequestActionDriverVo;
import com.garneno.transport.model.request.RequestFeedbackVo;

import java.util.ArrayList;
import java.util.List;

import static com.garneno.transport.server.Call.blank;
import static com.garneno.transport.server.Call.fail;
import static com.garneno.transport.server.Call.now;
import static com.garneno.transport.server.Call.page;

/**
 * Stand-in server: the account's messages (State.messages, accountName = whom it was sent to;
 * status "0" unread, "1" read) and its feedback (State.feedback by account; status "1" replied with
 * fklr and update_time, as the state file gives).
 */
final class Messages {

    private Messages() {
    }

    static void routes(StandInServer s) {
        s.on("/app/message.json", c -> page(c, mine(c)));
        s.on("/app/readMessage.json", c -> {
            MessageVo m = one(c);
            read(m, c.login());
            return null;
        });
        s.on("/app/delMessage.json", c -> {
            c.st.messages.remove(one(c));
            return null;
        });
        s.on("/app/cys/allRead.json", c -> {
            for (MessageVo m : mine(c)) {
                read(m, c.login());
            }
            return null;
        });
        s.on("/app/addFeedback.json", Messages::addFeedback);
        s.on("/app/feedback.json", c -> page(c, c.st.feedback.getOrDefault(c.login().user_id, new ArrayList<>())));
    }

    private static List<MessageVo> mine(Call c) {
        String me = c.login().user_id;
        List<MessageVo> list = new ArrayList<>();
        for (MessageVo m : c.st.messages) {
            if (me.equals(m.getAccountName())) {
                list.add(m);
            }
        }
        return list;
    }

    /** The account's message that the request's id names. */
    private static MessageVo one(Call c) {
        String id = c.data(RequestActionDriverVo.class).getId();
        for (MessageVo m : mine(c)) {
            if (String.valueOf(m.getId()).equals(id)) {
                return m;
            }
        }
        throw fail("消息不存在");
    }

    private static void read(MessageVo m, State.Account a) {
        if (!"1".equals(m.getStatus())) {
            m.setStatus("1");
            m.setReadAccountName(a.user_id);
            m.setReadTime(now());
        }
    }

    /** Stores the feedback with its photos (photo1..3) first in the account's list, unreplied. */
    private static Object addFeedback(Call c) {
        State.Account a = c.login();
        RequestFeedbackVo r = c.data(RequestFeedbackVo.class);
        if (blank(r.getYjbt()) || blank(r.getYjlr()) || blank(r.getYjlx())) {
            throw fail("请填写反馈主题、类型和内容");
        }
        String type = c.st.dictName("feedback_type", r.getYjlx());
        if (type == null) {
            throw fail("反馈类型不存在");
        }
        List<FeedbackVo> list = c.st.feedback.computeIfAbsent(a.user_id, k -> new ArrayList<>());
        FeedbackVo f = new FeedbackVo();
        f.setId(a.user_id + "-" + (list.size() + 1));
        f.setYjlx(type);
        f.setYjbt(r.getYjbt());
        f.setYjlr(r.getYjlr());
        f.setSbtp1(c.upload("photo1"));
        f.setSbtp2(c.upload("photo2"));
        f.setSbtp3(c.upload("photo3"));
        f.setFksj(now());
        f.setStatus("0");
        list.add(0, f);
        return null;
    }
}
