/*
 * Gathers view resource ids into static int fields named after letters, in an uppercase set and a
 * lowercase set. Each field starts as the matching generated R.id value, read when the class is
 * first initialized. The fields are public and not final, so any code may reassign one, and every
 * later reader then gets the new id instead of the generated one. The class is abstract and
 * declares only static fields, so its ids are read straight from the class.
 */
package app.widget;

import tw.com.weltedor.invoice.R;

public abstract class ViewIds {
    /**
     * Uppercase letters A through G each come as a pair: the plain id and a 0 variant. For
     * example, viewIdA holds R.id.ID_A and viewIdA0 holds R.id.ID_A_0.
     */
    public static int viewIdA = R.id.ID_A;
    public static int viewIdA0 = R.id.ID_A_0;
    public static int viewIdB = R.id.ID_B;
    public static int viewIdB0 = R.id.ID_B_0;
    public static int viewIdC = R.id.ID_C;
    public static int viewIdC0 = R.id.ID_C_0;
    public static int viewIdD = R.id.ID_D;
    public static int viewIdD0 = R.id.ID_D_0;
    public static int viewIdE = R.id.ID_E;
    public static int viewIdE0 = R.id.ID_E_0;
    public static int viewIdF = R.id.ID_F;
    public static int viewIdF0 = R.id.ID_F_0;
    public static int viewIdG = R.id.ID_G;
    public static int viewIdG0 = R.id.ID_G_0;
    /**
     * From H on, each uppercase letter has only its plain id and no 0 variant. The uppercase set
     * therefore has 33 fields: 7 pairs plus 19 single ids.
     */
    public static int viewIdH = R.id.ID_H;
    public static int viewIdI = R.id.ID_I;
    public static int viewIdJ = R.id.ID_J;
    public static int viewIdK = R.id.ID_K;
    public static int viewIdL = R.id.ID_L;
    public static int viewIdM = R.id.ID_M;
    public static int viewIdN = R.id.ID_N;
    public static int viewIdO = R.id.ID_O;
    public static int viewIdP = R.id.ID_P;
    public static int viewIdQ = R.id.ID_Q;
    public static int viewIdR = R.id.ID_R;
    public static int viewIdS = R.id.ID_S;
    public static int viewIdT = R.id.ID_T;
    public static int viewIdU = R.id.ID_U;
    public static int viewIdV = R.id.ID_V;
    public static int viewIdW = R.id.ID_W;
    public static int viewIdX = R.id.ID_X;
    public static int viewIdY = R.id.ID_Y;
    public static int viewIdZ = R.id.ID_Z;


    /**
     * Every lowercase letter from a to z has both a plain id and a 0 variant, which gives 52
     * fields. So viewIdLowerH0 exists, while there is no viewIdH0.
     */
    public static int viewIdLowerA = R.id.ID_a;
    public static int viewIdLowerA0 = R.id.ID_a_0;
    public static int viewIdLowerB = R.id.ID_b;
    public static int viewIdLowerB0 = R.id.ID_b_0;
    public static int viewIdLowerC = R.id.ID_c;
    public static int viewIdLowerC0 = R.id.ID_c_0;
    public static int viewIdLowerD = R.id.ID_d;
    public static int viewIdLowerD0 = R.id.ID_d_0;
    public static int viewIdLowerE = R.id.ID_e;
    public static int viewIdLowerE0 = R.id.ID_e_0;
    public static int viewIdLowerF = R.id.ID_f;
    public static int viewIdLowerF0 = R.id.ID_f_0;
    public static int viewIdLowerG = R.id.ID_g;
    public static int viewIdLowerG0 = R.id.ID_g_0;
    public static int viewIdLowerH = R.id.ID_h;
    public static int viewIdLowerH0 = R.id.ID_h_0;
    public static int viewIdLowerI = R.id.ID_i;
    public static int viewIdLowerI0 = R.id.ID_i_0;
    public static int viewIdLowerJ = R.id.ID_j;
    public static int viewIdLowerJ0 = R.id.ID_j_0;
    public static int viewIdLowerK = R.id.ID_k;
    public static int viewIdLowerK0 = R.id.ID_k_0;
    public static int viewIdLowerL = R.id.ID_l;
    public static int viewIdLowerL0 = R.id.ID_l_0;
    public static int viewIdLowerM = R.id.ID_m;
    public static int viewIdLowerM0 = R.id.ID_m_0;
    public static int viewIdLowerN = R.id.ID_n;
    public static int viewIdLowerN0 = R.id.ID_n_0;
    public static int viewIdLowerO = R.id.ID_o;
    public static int viewIdLowerO0 = R.id.ID_o_0;
    public static int viewIdLowerP = R.id.ID_p;
    public static int viewIdLowerP0 = R.id.ID_p_0;
    public static int viewIdLowerQ = R.id.ID_q;
    public static int viewIdLowerQ0 = R.id.ID_q_0;
    public static int viewIdLowerR = R.id.ID_r;
    public static int viewIdLowerR0 = R.id.ID_r_0;
    public static int viewIdLowerS = R.id.ID_s;
    public static int viewIdLowerS0 = R.id.ID_s_0;
    public static int viewIdLowerT = R.id.ID_t;
    public static int viewIdLowerT0 = R.id.ID_t_0;
    public static int viewIdLowerU = R.id.ID_u;
    public static int viewIdLowerU0 = R.id.ID_u_0;
    public static int viewIdLowerV = R.id.ID_v;
    public static int viewIdLowerV0 = R.id.ID_v_0;
    public static int viewIdLowerW = R.id.ID_w;
    public static int viewIdLowerW0 = R.id.ID_w_0;
    public static int viewIdLowerX = R.id.ID_x;
    public static int viewIdLowerX0 = R.id.ID_x_0;
    public static int viewIdLowerY = R.id.ID_y;
    public static int viewIdLowerY0 = R.id.ID_y_0;
    public static int viewIdLowerZ = R.id.ID_z;
    /**
     * This is the last lowercase pair, which brings the class to 85 ids in all.
     */
    public static int viewIdLowerZ0 = R.id.ID_z_0;


}
