// GoCV: the natives of com.taltafen.justgo.util.CvUtil. Reads a 19x19 Go board from a square image
// and tracks the game played on it. Boards are [row][col], 1 black, -1 white, 0 empty.
#include <jni.h>
#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>
#include <algorithm>
#include <atomic>
#include <cmath>
#include <cstring>
#include <mutex>
#include <string>
#include <vector>

namespace {

const int N = 19;
// A move is accepted once the same stones are seen in this many consecutive frames.
const int STABLE_FRAMES = 3;
// The release certificate's SHA-1 is not part of this project, so the signature check refuses here.
const char RELEASE_CERT_SHA1[] = "";

struct Board {
    int v[N][N];
    Board() { std::memset(v, 0, sizeof(v)); }
    bool operator==(const Board& o) const { return std::memcmp(v, o.v, sizeof(v)) == 0; }
};

struct Grid {
    double x0, y0, dx, dy;
    int lines;  // grid lines (of 38) seen in the image
};

struct Move {
    int row, col, color;
};

std::mutex stateMutex;
std::atomic<bool> busy(false);
Board present;
std::vector<Board> history(1);  // the board after each step, the empty board first
std::vector<Move> moves;
Board candidate;
int stableCount = 0;
Grid lastGrid;
bool hasLastGrid = false;

// Per-pixel largest and smallest of the colour channels (channel order does not matter).
void channelExtremes(const cv::Mat& img, cv::Mat& maxCh, cv::Mat& minCh) {
    std::vector<cv::Mat> ch;
    cv::split(img, ch);
    maxCh = ch[0].clone();
    minCh = ch[0].clone();
    for (int c = 1; c < std::min(3, img.channels()); c++) {
        cv::max(maxCh, ch[c], maxCh);
        cv::min(minCh, ch[c], minCh);
    }
}

int median(const cv::Mat& m) {
    int hist[256] = {0};
    for (int y = 0; y < m.rows; y++) {
        const uchar* p = m.ptr<uchar>(y);
        for (int x = 0; x < m.cols; x++) hist[p[x]]++;
    }
    long half = (long) m.total() / 2, sum = 0;
    for (int i = 0; i < 256; i++) {
        sum += hist[i];
        if (sum > half) return i;
    }
    return 255;
}

// Centres of the runs of rows (or columns) that the line mask fills well.
std::vector<double> linePositions(const cv::Mat& mask, int dim) {
    cv::Mat proj;
    cv::reduce(mask, proj, dim, cv::REDUCE_SUM, CV_32S);
    proj = proj.reshape(1, (int) proj.total());
    int best = 0;
    for (int i = 0; i < proj.rows; i++) best = std::max(best, proj.at<int>(i) / 255);
    std::vector<double> out;
    int length = dim == 1 ? mask.cols : mask.rows;
    if (best < length / 4) return out;
    double wsum = 0, psum = 0;
    for (int i = 0; i <= proj.rows; i++) {
        int p = i < proj.rows ? proj.at<int>(i) / 255 : 0;
        if (p >= best * 0.35) {
            wsum += p;
            psum += (double) p * i;
        } else if (wsum > 0) {
            out.push_back(psum / wsum);
            wsum = psum = 0;
        }
    }
    return out;
}

// Fits 19 evenly spaced lines to the found positions: the step is the usual gap, the first line is
// placed where most positions match (ties: the grid nearest the centre), then refined by least squares.
bool fitLines(const std::vector<double>& pos, double minStep, double length, double& start, double& step, int& matched) {
    matched = 0;
    std::vector<double> gaps;
    for (size_t k = 1; k < pos.size(); k++) {
        if (pos[k] - pos[k - 1] >= minStep) gaps.push_back(pos[k] - pos[k - 1]);
    }
    if (gaps.empty()) return false;
    std::nth_element(gaps.begin(), gaps.begin() + gaps.size() / 2, gaps.end());
    double s = gaps[gaps.size() / 2], bestOff = 0;
    for (double p : pos) {
        for (int k = 0; k < N; k++) {
            double first = p - k * s;
            if (first < -0.2 * s || first + (N - 1) * s > length + 0.2 * s) continue;
            int score = 0;
            for (int i = 0; i < N; i++) {
                for (double q : pos) {
                    if (std::fabs(q - first - i * s) <= 0.2 * s) {
                        score++;
                        break;
                    }
                }
            }
            double off = std::fabs(first + (N - 1) * s / 2 - length / 2);
            if (score > matched || (score == matched && off < bestOff)) {
                matched = score;
                start = first;
                bestOff = off;
            }
        }
    }
    if (matched < 10) return false;
    double n = 0, sk = 0, sp = 0, skk = 0, skp = 0;
    for (int i = 0; i < N; i++) {
        for (double q : pos) {
            if (std::fabs(q - start - i * s) <= 0.2 * s) {
                n++, sk += i, sp += q, skk += i * i, skp += i * q;
                break;
            }
        }
    }
    step = (n * skp - sk * sp) / (n * skk - sk * sk);
    start = (sp - step * sk) / n;
    return true;
}

bool findGrid(const cv::Mat& maxCh, int boardMax, Grid& g) {
    cv::Mat dark = maxCh < boardMax * 0.7;
    int side = std::min(maxCh.rows, maxCh.cols);
    int len = std::max(3, side / 17);
    cv::Mat h, v;
    cv::morphologyEx(dark, h, cv::MORPH_OPEN, cv::getStructuringElement(cv::MORPH_RECT, cv::Size(len, 1)));
    cv::morphologyEx(dark, v, cv::MORPH_OPEN, cv::getStructuringElement(cv::MORPH_RECT, cv::Size(1, len)));
    int hm, vm;
    if (!fitLines(linePositions(h, 1), side / 40.0, maxCh.rows - 1, g.y0, g.dy, hm)) return false;
    if (!fitLines(linePositions(v, 0), side / 40.0, maxCh.cols - 1, g.x0, g.dx, vm)) return false;
    g.lines = hm + vm;
    return true;
}

// Median of a disc around an intersection, leaving out the grid lines through it.
int discMedian(const cv::Mat& m, double cx, double cy, double r) {
    double band = std::max(1.0, r / 2);
    std::vector<uchar> vals;
    int x0 = std::max(0, (int) std::floor(cx - r)), x1 = std::min(m.cols - 1, (int) std::ceil(cx + r));
    int y0 = std::max(0, (int) std::floor(cy - r)), y1 = std::min(m.rows - 1, (int) std::ceil(cy + r));
    for (int y = y0; y <= y1; y++) {
        const uchar* p = m.ptr<uchar>(y);
        for (int x = x0; x <= x1; x++) {
            if (std::fabs(x - cx) <= band || std::fabs(y - cy) <= band) continue;
            if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r) vals.push_back(p[x]);
        }
    }
    if (vals.empty()) return -1;
    std::nth_element(vals.begin(), vals.begin() + vals.size() / 2, vals.end());
    return vals[vals.size() / 2];
}

// Reads the grid and the stones of one image; false when no grid is found.
bool detect(const cv::Mat& img, Board& out, Grid& g) {
    if (img.empty() || img.depth() != CV_8U) return false;
    cv::Mat maxCh, minCh;
    channelExtremes(img, maxCh, minCh);
    int boardMax = median(maxCh), boardMin = median(minCh);
    if (!findGrid(maxCh, boardMax, g)) return false;
    double r = 0.3 * std::min(g.dx, g.dy);
    for (int i = 0; i < N; i++) {
        for (int j = 0; j < N; j++) {
            double cx = g.x0 + j * g.dx, cy = g.y0 + i * g.dy;
            int hi = discMedian(maxCh, cx, cy, r), lo = discMedian(minCh, cx, cy, r);
            if (hi >= 0 && hi < boardMax * 0.5) out.v[i][j] = 1;
            else if (lo > boardMin + 0.5 * (255 - boardMin)) out.v[i][j] = -1;
            else out.v[i][j] = 0;
        }
    }
    return true;
}

bool hasLiberty(const Board& b, int r, int c, bool seen[N][N]) {
    seen[r][c] = true;
    const int dr[4] = {-1, 1, 0, 0}, dc[4] = {0, 0, -1, 1};
    for (int k = 0; k < 4; k++) {
        int nr = r + dr[k], nc = c + dc[k];
        if (nr < 0 || nc < 0 || nr >= N || nc >= N || seen[nr][nc]) continue;
        if (b.v[nr][nc] == 0) return true;
        if (b.v[nr][nc] == b.v[r][c] && hasLiberty(b, nr, nc, seen)) return true;
    }
    return false;
}

bool hasLiberty(const Board& b, int r, int c) {
    bool seen[N][N] = {};
    return hasLiberty(b, r, c, seen);
}

int removeString(Board& b, int r, int c) {
    int color = b.v[r][c], count = 1;
    b.v[r][c] = 0;
    const int dr[4] = {-1, 1, 0, 0}, dc[4] = {0, 0, -1, 1};
    for (int k = 0; k < 4; k++) {
        int nr = r + dr[k], nc = c + dc[k];
        if (nr >= 0 && nc >= 0 && nr < N && nc < N && b.v[nr][nc] == color) count += removeString(b, nr, nc);
    }
    return count;
}

// The rules of GoBoardView.putStone: occupied points, suicide and single-stone ko are refused.
bool playMove(const Board& from, int r, int c, int color, Board& to) {
    if (from.v[r][c] != 0) return false;
    to = from;
    to.v[r][c] = color;
    int dead = 0;
    const int dr[4] = {-1, 1, 0, 0}, dc[4] = {0, 0, -1, 1};
    for (int k = 0; k < 4; k++) {
        int nr = r + dr[k], nc = c + dc[k];
        if (nr < 0 || nc < 0 || nr >= N || nc >= N) continue;
        if (to.v[nr][nc] == -color && !hasLiberty(to, nr, nc)) dead += removeString(to, nr, nc);
    }
    if (dead == 0 && !hasLiberty(to, r, c)) return false;
    if (history.size() >= 2 && dead == 1 && to == history[history.size() - 2]) return false;
    return true;
}

// Accepts the seen board as the next move when it adds exactly one legal stone to the present
// board and otherwise differs only where that move captures.
void trackMove(const Board& seen) {
    int r = -1, c = -1;
    for (int i = 0; i < N; i++) {
        for (int j = 0; j < N; j++) {
            if (present.v[i][j] == 0 && seen.v[i][j] != 0) {
                if (r >= 0) return;
                r = i;
                c = j;
            }
        }
    }
    if (r < 0) return;
    Board next;
    if (!playMove(present, r, c, seen.v[r][c], next)) return;
    for (int i = 0; i < N; i++) {
        for (int j = 0; j < N; j++) {
            if (seen.v[i][j] != present.v[i][j] && seen.v[i][j] != next.v[i][j]) return;
        }
    }
    present = next;
    history.push_back(next);
    moves.push_back({r, c, seen.v[r][c]});
}

std::string pairs(const Board& b, int color) {
    std::string s;
    for (int i = 0; i < N; i++) {
        for (int j = 0; j < N; j++) {
            if (b.v[i][j] == color) {
                s += (char) ('a' + j);
                s += (char) ('a' + i);
            }
        }
    }
    return s;
}

jobjectArray toJava(JNIEnv* env, const Board& b) {
    jobjectArray rows = env->NewObjectArray(N, env->FindClass("[I"), nullptr);
    for (int i = 0; i < N; i++) {
        jintArray row = env->NewIntArray(N);
        env->SetIntArrayRegion(row, 0, N, (const jint*) b.v[i]);
        env->SetObjectArrayElement(rows, i, row);
        env->DeleteLocalRef(row);
    }
    return rows;
}

void fromJava(JNIEnv* env, jobjectArray rows, Board& b) {
    if (rows == nullptr) return;
    int n = std::min(N, (int) env->GetArrayLength(rows));
    for (int i = 0; i < n; i++) {
        jintArray row = (jintArray) env->GetObjectArrayElement(rows, i);
        if (row != nullptr) {
            env->GetIntArrayRegion(row, 0, std::min(N, (int) env->GetArrayLength(row)), (jint*) b.v[i]);
            env->DeleteLocalRef(row);
        }
    }
}

}  // namespace

extern "C" {

JNIEXPORT jboolean JNICALL Java_com_taltafen_justgo_util_CvUtil_initBoard(JNIEnv* env, jclass, jobject context) {
    {
        std::lock_guard<std::mutex> lock(stateMutex);
        present = Board();
        history.assign(1, Board());
        moves.clear();
        stableCount = 0;
    }
    jclass util = env->FindClass("com/taltafen/justgo/util/SignatureUtil");
    if (util == nullptr) {
        env->ExceptionClear();
        return JNI_FALSE;
    }
    jmethodID verify = env->GetStaticMethodID(util, "verifySignature", "(Landroid/content/Context;Ljava/lang/String;)Z");
    if (verify == nullptr) {
        env->ExceptionClear();
        return JNI_FALSE;
    }
    jboolean ok = env->CallStaticBooleanMethod(util, verify, context, env->NewStringUTF(RELEASE_CERT_SHA1));
    if (env->ExceptionCheck()) {
        env->ExceptionClear();
        return JNI_FALSE;
    }
    return ok;
}

JNIEXPORT jstring JNICALL Java_com_taltafen_justgo_util_CvUtil_getPresentBoardString(JNIEnv* env, jclass) {
    std::lock_guard<std::mutex> lock(stateMutex);
    return env->NewStringUTF((pairs(present, 1) + "," + pairs(present, -1)).c_str());
}

JNIEXPORT void JNICALL Java_com_taltafen_justgo_util_CvUtil_handleImage(JNIEnv*, jclass, jlong addr) {
    busy = true;
    Board seen;
    Grid g;
    bool found = detect(*(cv::Mat*) addr, seen, g);
    {
        std::lock_guard<std::mutex> lock(stateMutex);
        if (!found) {
            stableCount = 0;
        } else {
            lastGrid = g;
            hasLastGrid = true;
            stableCount = (stableCount > 0 && seen == candidate) ? stableCount + 1 : 1;
            candidate = seen;
            if (stableCount >= STABLE_FRAMES) trackMove(seen);
        }
    }
    busy = false;
}

JNIEXPORT jint JNICALL Java_com_taltafen_justgo_util_CvUtil_findLines(JNIEnv*, jclass, jlong addr) {
    Board b;
    Grid g;
    return detect(*(cv::Mat*) addr, b, g) ? g.lines : 0;
}

JNIEXPORT jobjectArray JNICALL Java_com_taltafen_justgo_util_CvUtil_findStones(JNIEnv* env, jclass, jlong addr) {
    Board b;
    Grid g;
    if (detect(*(cv::Mat*) addr, b, g)) {
        std::lock_guard<std::mutex> lock(stateMutex);
        lastGrid = g;
        hasLastGrid = true;
    } else {
        b = Board();
    }
    return toJava(env, b);
}

JNIEXPORT jfloat JNICALL Java_com_taltafen_justgo_util_CvUtil_calcDifference(JNIEnv*, jclass, jlong addr1, jlong addr2, jfloat threshold) {
    const cv::Mat& img1 = *(cv::Mat*) addr1;
    const cv::Mat& img2 = *(cv::Mat*) addr2;
    if (img1.empty() || img2.empty()) return 0;
    cv::Mat a, b, unused, diff;
    channelExtremes(img1, a, unused);
    channelExtremes(img2, b, unused);
    if (b.size() != a.size()) cv::resize(b, b, a.size());
    cv::absdiff(a, b, diff);
    return (jfloat) cv::countNonZero(diff > threshold) / (jfloat) a.total();
}

JNIEXPORT jint JNICALL Java_com_taltafen_justgo_util_CvUtil_drawPic(JNIEnv* env, jclass, jlong addr, jobjectArray posMap) {
    cv::Mat& img = *(cv::Mat*) addr;
    Board map, ignored;
    Grid g;
    if (!detect(img, ignored, g)) {
        std::lock_guard<std::mutex> lock(stateMutex);
        if (!hasLastGrid) return -1;
        g = lastGrid;
    }
    fromJava(env, posMap, map);
    int half = std::max(2, (int) (std::min(g.dx, g.dy) / 6)), drawn = 0;
    for (int i = 0; i < N; i++) {
        for (int j = 0; j < N; j++) {
            if (map.v[i][j] == 0) continue;
            cv::Point c((int) std::lround(g.x0 + j * g.dx), (int) std::lround(g.y0 + i * g.dy));
            cv::Scalar fill = map.v[i][j] > 0 ? cv::Scalar(0, 0, 0, 255) : cv::Scalar(255, 255, 255, 255);
            cv::Scalar edge = map.v[i][j] > 0 ? cv::Scalar(255, 255, 255, 255) : cv::Scalar(0, 0, 0, 255);
            cv::rectangle(img, c - cv::Point(half, half), c + cv::Point(half, half), fill, cv::FILLED);
            cv::rectangle(img, c - cv::Point(half, half), c + cv::Point(half, half), edge, 1);
            drawn++;
        }
    }
    return drawn;
}

JNIEXPORT jobjectArray JNICALL Java_com_taltafen_justgo_util_CvUtil_getPresentBoard(JNIEnv* env, jclass) {
    std::lock_guard<std::mutex> lock(stateMutex);
    return toJava(env, present);
}

JNIEXPORT jboolean JNICALL Java_com_taltafen_justgo_util_CvUtil_hasFinished(JNIEnv*, jclass) {
    return busy ? JNI_FALSE : JNI_TRUE;
}

// Area ownership: stones, and empty regions that touch only one colour, belong to that colour.
JNIEXPORT jobjectArray JNICALL Java_com_taltafen_justgo_util_CvUtil_countPoints(JNIEnv* env, jclass, jobjectArray board) {
    if (board == nullptr) return nullptr;
    Board b, owner;
    fromJava(env, board, b);
    bool done[N][N] = {};
    const int dr[4] = {-1, 1, 0, 0}, dc[4] = {0, 0, -1, 1};
    for (int i = 0; i < N; i++) {
        for (int j = 0; j < N; j++) {
            if (b.v[i][j] != 0) {
                owner.v[i][j] = b.v[i][j] > 0 ? 1 : -1;
                continue;
            }
            if (done[i][j]) continue;
            std::vector<int> region(1, i * N + j);
            done[i][j] = true;
            bool black = false, white = false;
            for (size_t k = 0; k < region.size(); k++) {
                int r = region[k] / N, c = region[k] % N;
                for (int d = 0; d < 4; d++) {
                    int nr = r + dr[d], nc = c + dc[d];
                    if (nr < 0 || nc < 0 || nr >= N || nc >= N) continue;
                    if (b.v[nr][nc] > 0) black = true;
                    else if (b.v[nr][nc] < 0) white = true;
                    else if (!done[nr][nc]) {
                        done[nr][nc] = true;
                        region.push_back(nr * N + nc);
                    }
                }
            }
            int value = black == white ? 0 : (black ? 1 : -1);
            for (int p : region) owner.v[p / N][p % N] = value;
        }
    }
    return toJava(env, owner);
}

JNIEXPORT jstring JNICALL Java_com_taltafen_justgo_util_CvUtil_generateRecordXml(JNIEnv* env, jclass) {
    std::lock_guard<std::mutex> lock(stateMutex);
    std::string xml = "<boards type=\"array\">";
    for (size_t k = 0; k < moves.size(); k++) {
        const Move& m = moves[k];
        xml += "<board><PCM>";
        xml += (char) ('a' + m.col);
        xml += (char) ('a' + m.row);
        xml += m.color > 0 ? "B0" : "W0";
        xml += "</PCM><step>" + std::to_string(k + 1) + "</step></board>";
    }
    xml += "</boards><presentBoard><blacks>" + pairs(present, 1) + "</blacks><whites>" + pairs(present, -1) +
           "</whites></presentBoard>";
    return env->NewStringUTF(xml.c_str());
}

JNIEXPORT jint JNICALL Java_com_taltafen_justgo_util_CvUtil_getPresentStepCount(JNIEnv*, jclass) {
    std::lock_guard<std::mutex> lock(stateMutex);
    return (jint) moves.size();
}

JNIEXPORT jint JNICALL Java_com_taltafen_justgo_util_CvUtil_getLastStonePosition(JNIEnv*, jclass) {
    std::lock_guard<std::mutex> lock(stateMutex);
    return moves.empty() ? -1 : moves.back().row * N + moves.back().col;
}

}  // extern "C"
