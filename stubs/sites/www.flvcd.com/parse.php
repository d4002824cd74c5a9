<html><head><meta charset="utf-8"></head><body>
<form><input type="hidden" name="inf" value="http://f.ku6.com/seg1.f4v|http://f.ku6.com/seg2.f4v|"></form>
<div>下载地址：<a href="http://f.ku6.com/seg1.f4v">1</a> <a href="http://f.ku6.com/seg2.f4v">2</a> 花费时间：0.1秒</div>
</body></html>
